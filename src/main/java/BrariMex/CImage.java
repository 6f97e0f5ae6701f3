/*
 * Wraps an image resource read through the class loader and draws it, or a rectangular piece of
 * it, onto an Android Canvas with optional clipping, alpha or Paint. The constructor either
 * decodes the pixels once and keeps them (alwaysload), or only measures the size and stores the
 * decode options. In the second case every DrawImage call decodes the resource, draws it and
 * recycles the bitmap again. Each draw path and GetBitMap goes through OnCreateFromClassLoader,
 * which does nothing while a bitmap is held. The static DrawNum helpers treat the image as a
 * horizontal strip of equal-width frames and draw one frame per digit or character.
 */
package BrariMex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CImage
{
	/**
	 * Horizontal alignment values sit in the low nibble and the vertical ones below sit in the
	 * high nibble, so one of each can be ORed together; the String DrawNum separates them again
	 * with 0x0f and 0xf0.
	 */
	public static final int STYLE_LEFT    	= 0x00 ;
	public static final int STYLE_CENTRE	= 0x01 ;
	public static final int STYLE_RIGHT	    = 0x02 ;
	
	public static final int STYLE_TOP     	= 0x00 ;
	public static final int STYLE_VCENTRE 	= 0x10 ;
	public static final int STYLE_BOTOOM	= 0x20 ;
	
	/**
	 * Decoded pixels, or null when nothing is loaded; in lazy mode it is null between draws
	 * because each DrawImage recycles it.
	 */
	Bitmap               m_bitmap   ;
	String               m_szPath   = "" ;
	/**
	 * Dimensions are fixed at construction and stay 0 if the resource can't be found; DrawNum
	 * divides GetW by the frame count to get a frame width.
	 */
	int                  nWidth     = 0 ;
	int                  nHeight    = 0 ;
	boolean 			 bAlwaysLoad = false;
	boolean              bSucceed ;
	/**
	 * Options used for lazy decodes; it is assigned only in the lazy branch of the constructor, so
	 * in always-load mode any reload decodes with defaults.
	 */
	BitmapFactory.Options      options;
	public CImage()
	{
		m_bitmap = null ;
	}
	
	/**
	 * szPath goes to Class.getResourceAsStream, so it is resolved through the class loader; the
	 * Context parameter is not used. bSucceed becomes true only when both dimensions come out
	 * nonzero.
	 */
	public CImage(Context context , String szPath , BitmapFactory.Options imageoptions,boolean alwaysload)
	{
		m_szPath = szPath ;
		bAlwaysLoad = alwaysload;
		
		if( bAlwaysLoad )
		{
			OnCreateFromClassLoader ( imageoptions ) ;
			if( m_bitmap != null )
			{
				nWidth   = m_bitmap.getWidth() ;
				nHeight  = m_bitmap.getHeight() ;
			}
		}
		else
		{
			// only read the image size; the bitmap is loaded on demand when drawn
			options = imageoptions;
			BitmapFactory.Options  tempoptions = new BitmapFactory.Options() ;
			tempoptions.inJustDecodeBounds = true ;
			OnCreateFromClassLoader ( tempoptions ) ;
			
			// The size comes from the bounds-only options, not from m_bitmap, because a
			// bounds-only decode allocates no pixels.
			nWidth   = tempoptions.outWidth ;
			nHeight  = tempoptions.outHeight ;

			recycle();
		}
		
		if (nWidth != 0 && nHeight != 0)
			bSucceed = true;
	}
	
	/**
	 * Decodes with the given options, or with defaults when imageoptions is null, and does nothing
	 * if a bitmap is already held, which lets every draw call it first. A missing resource leaves
	 * m_bitmap null without logging; an IOException resets it to null and logs.
	 */
	public void OnCreateFromClassLoader ( BitmapFactory.Options imageoptions )
    {
		if(m_bitmap == null)
		{
			try
			{  
				InputStream is = getClass().getResourceAsStream( m_szPath ) ;
				if ( is != null )
		    	{
					if (imageoptions != null)
						m_bitmap = BitmapFactory.decodeStream( is , null , imageoptions) ;
					else
						m_bitmap = BitmapFactory.decodeStream( is ) ;
					is.close() ;
       		    }
			}
			
			catch( IOException e )
			{
				m_bitmap = null ;
				Log.e("CImage" , "OnCreateFromClassLoader-ERROR!") ;
			}
		}
    }
	
	public boolean LoadSucceed()
	{
		return bSucceed ;
	}
	
	/**
	 * In lazy mode each call re-reads and decodes the resource, draws it, then recycles it, so
	 * every draw costs a full decode; in always-load mode the bitmap is kept. If loading fails
	 * nothing is drawn. The overloads below follow the same load, draw, release pattern.
	 */
	public void DrawImage( Canvas canvas , int x , int y )
	{
		if( m_bitmap == null )
			OnCreateFromClassLoader(options);
		
		if( m_bitmap != null )
			canvas.drawBitmap( m_bitmap , x , y , null ) ;
		
		if(!bAlwaysLoad)
			recycle();
	}
    /**
     * The bitmap is placed at (x, y) but clipped to the w×h box there, so only its top-left w×h
     * pixels show; save/restore keeps the clip from affecting later drawing on the canvas.
     */
    public void DrawImage( Canvas canvas , int x , int y ,int w , int h )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;
			canvas.drawBitmap( m_bitmap , x , y, null ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    /**
     * Draws the w×h region whose top-left is (srcx, srcy) in the image at (desx, desy). For a
     * 20-pixel frame at srcx=60 drawn at desx=100, the bitmap is placed at 40 and the clip
     * 100..120 shows image columns 60..80.
     */
    public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , null ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
	
    /**
     * A new Paint carries only the alpha, which Paint.setAlpha takes as 0 (transparent) to 255
     * (opaque).
     */
    public void DrawImage( Canvas canvas , int x , int y , int alpha )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
    		Paint p = new Paint();
    		p.setAlpha(alpha);
    		canvas.drawBitmap( m_bitmap , x , y , p ) ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    public void DrawImage( Canvas canvas , int x , int y ,int w , int h , int alpha )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;
			Paint p = new Paint();
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap ,  x , y , p ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy , int alpha )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
			Paint p = new Paint();
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , p ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
	
    public void DrawImage( Canvas canvas , int x , int y , Paint p )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
    		canvas.drawBitmap( m_bitmap , x , y , p ) ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    
    public void DrawImage( Canvas canvas , int x , int y ,int w , int h , Paint p )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;	
			canvas.drawBitmap( m_bitmap ,  x , y , p ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    
    public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy , Paint p )
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , p ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    
    /**
     * The alpha is written into the caller's Paint and remains set on it after this returns.
     */
    public void DrawImage( Canvas canvas , int x , int y , int alpha , Paint p)
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
    		p.setAlpha(alpha);
    		canvas.drawBitmap( m_bitmap , x , y , p ) ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    
    public void DrawImage( Canvas canvas , int x , int y ,int w , int h , int alpha , Paint p)
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap ,  x , y , p ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
    
    public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy , int alpha , Paint p)
	{
    	if( m_bitmap == null )
			OnCreateFromClassLoader(options);
    	
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , p ) ;
			canvas.restore() ;
    	}
    	
    	if(!bAlwaysLoad)
			recycle();
	}
	
    public int GetW()
    {
    	return nWidth ;
    }
    public int GetH()
    {
    	return nHeight ;
    }

    /**
     * Loads the bitmap when the image was measured successfully but isn't held. In lazy mode the
     * next DrawImage or recycle() recycles the returned bitmap, so it must not be used after that.
     */
    public Bitmap GetBitMap()
    {
    	if (bSucceed && m_bitmap == null)
    		OnCreateFromClassLoader(options);
    	return m_bitmap ;
    }
    
    /**
     * Frees the pixel memory and clears the reference so the next draw or GetBitMap decodes again;
     * a second call does nothing.
     */
    public void recycle()
    {
    	if(m_bitmap != null)
    	{
    		m_bitmap.recycle();
    		m_bitmap = null ;
    	}
    }
    
    /**
     * Draws i_nNum as exactly i_nCount digit frames from a strip whose frames 0 to 9 are the
     * digits. With i_bSign the strip has 12 frames and one sign frame is drawn before the digits.
     * Returns at once for a null canvas or image or a zero count.
     */
    public static final void DrawNum (  Canvas i_pCanvas ,
     		CImage  i_pImage ,
     		int 	i_nX ,
     		int 	i_nY ,
     		int 	i_nNum ,
     		int 	i_nCount ,
     		boolean i_bSign ,	// 是否满足负号显示
     		int 	i_nStyle	// 对齐方式
     		)
     {
     	if( i_pCanvas == null ||
     		i_pImage == null ||
     		i_nCount == 0 ) return ;
     	
     	int nSignIndex = 10;
     	int nFramCount = (i_bSign) ? (nSignIndex+2) : (nSignIndex);
     	// A 240-pixel-wide strip gives 12 frames of 20 pixels with the sign frames, or 10 frames
     	// of 24 without them.
     	int nW = i_pImage.GetW() / nFramCount ;//图片共nFramCount帧，计算每个字符的宽度
     	int nH = i_pImage.GetH() ;
     	
     	int nPosX = i_nX ;
     	int nPosY = i_nY ;
     	
     	// 计算对齐方式
     	switch( i_nStyle )
     	{
     	// The alignment width counts only the i_nCount digits, not the sign frame. Only the exact
     	// values 0, 1 and 2 are matched, so any other value, including one with vertical bits set,
     	// draws from i_nX.
     	case STYLE_LEFT:
     		break ;
     	case STYLE_CENTRE:
     		nPosX -= (i_nCount * nW)/2 ;
     		break ;
     	case STYLE_RIGHT:
     		nPosX -= (i_nCount * nW) ;
     		break ;
    	default:
     		break ;
     	}
     	
    	int nIndex = 0 ;
    	
    	if (i_bSign)
    	{
    		// Frame 10 is used for zero and positive numbers and frame 11 for negative ones, whose
    		// digits are those of the absolute value. The sign pushes the digits right by one frame.
    		nIndex = ((i_nNum >= 0) ? (nSignIndex) : (nSignIndex + 1)) ; 
    		i_nNum = Math.abs(i_nNum) ;
    		i_pImage.DrawImage( i_pCanvas ,
    				nPosX ,
    				nPosY ,
    				nW  ,
    				nH  ,
    				nIndex * nW ,
    				0 ) ;
    		
    		nPosX += nW;
    	}
    	
     	// 从高位开始渲染，顺序为从左到右
     	for( int i = 0 ; i < i_nCount ; ++ i )
     	{
     		// Digit i uses the divisor 10^(i_nCount-1-i), built by the inner loop. For 472 with
     		// count 3, divisor 100 gives 4, divisor 10 gives 7, and the last digit is 472 % 10 =
     		// 2. Shorter numbers get leading zeros (47 gives 0,4,7) and longer ones lose their
     		// high digits (1472 gives 4,7,2).
     		if (i == i_nCount - 1)
     			nIndex = (i_nNum % 10);	// 最低位（最高频率）
     		else
     		{
     			int nDivisor = 1;
     			for (int k = i; k < i_nCount - 1; ++k)
     				nDivisor *= 10;
     			nIndex = ((i_nNum / nDivisor) % 10);
     		}
     		// 渲染
     		i_pImage.DrawImage( i_pCanvas ,
     				(nPosX + i * nW) ,
     				nPosY ,
     				nW  ,
     				nH  ,
     				nIndex * nW ,
     				0 ) ;
     	}
     }
    
    //以字符串的形式绘制数字
    public static final void DrawNum(Canvas i_canvas, CImage i_image, int i_nX, int i_nY,
    		 								String szconsult, String szOut,int nStyle)
	{
    	// Each character of szOut is drawn as the frame at its first position in szconsult, which
    	// lists the strip's frames in order. Characters not found in szconsult are skipped and
    	// don't advance xpos. With szconsult "0123456789:" and a 220-pixel strip, NumW is 20, and
    	// "12:5" draws frames 1, 2, 10 and 5.
    	if( i_image == null ) return ;
    	
		int LenConsult=szconsult.length();//被查询的长度
		int LenOut=szOut.length();//要查询的长度
		  
		int NumW = i_image.GetW()/LenConsult;
		int NumH = i_image.GetH();
		 
		// The alignment width counts every character of szOut, including any that end up skipped.
		int W=LenOut*NumW;
		int xpos = i_nX;
	    int ypos = i_nY;

	    // The horizontal and vertical parts are handled separately here, so STYLE_RIGHT |
	    // STYLE_BOTOOM (0x22) puts the bottom-right corner of the text at (i_nX, i_nY).
	    int nHStyle = nStyle & 0x0f;
	    int nVStyle = nStyle & 0xf0;

	    switch (nHStyle)//横轴定位
	    {
	    case STYLE_LEFT:break;
	    case STYLE_CENTRE:xpos -= W / 2;break;
	    case STYLE_RIGHT:xpos -= W;break;
	    }

	    switch (nVStyle)//纵轴定位
	    {
	    case STYLE_TOP:break;
	    case STYLE_VCENTRE:ypos -= NumH / 2;break;
	    case STYLE_BOTOOM:ypos -= NumH;break;
	    }
	 
	    
	    for(int i=0;i<LenOut;i++)
		{
			for(int j=0;j<LenConsult;j++)
			{
				if(szOut.substring(i, i+1).equals(szconsult.substring(j, j+1)))
				{
					i_image.DrawImage(i_canvas, xpos, ypos, NumW, NumH, j * NumW, 0);
					xpos+=NumW;
					break;
				}
			}
		}
	 
	} 
}
