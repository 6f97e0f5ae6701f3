package Lib_Interface;

/**
 * 客户端内核
 */
public interface IClientKernel
{
}
