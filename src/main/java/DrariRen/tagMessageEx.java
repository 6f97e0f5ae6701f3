/*
 * Pairs an arbitrary payload object with an ICallBack; the no-argument constructor leaves both
 * null.
 */
package DrariRen;

import Lib_Interface.ICallBack;

public class tagMessageEx {
    public Object Obj;
    public ICallBack CallBack;

    public tagMessageEx()
    {
        super();
    }

    public tagMessageEx(Object obj, ICallBack callback) {
        Obj = obj;
        CallBack = callback;
    }
}
