/*
 * Holds an image resource read through the class loader; its size is measured at construction, but
 * its pixels are decoded only on request. The constructor reads just the bounds and throws
 * IOException when the resource is missing or has a zero dimension. OnReLoadImage then decodes the
 * pixels and OnReleaseImage recycles them, and each DrawImage variant draws only while pixels are
 * held, doing nothing otherwise. The calls therefore go: construct, OnReLoadImage, draw any number
 * of times, OnReleaseImage, with reload and release repeatable. GetW and GetH report the measured
 * size for IRangeObtain.
 */
package BrariMex;

import Lib_Interface.IRangeObtain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class CImageEx implements IRangeObtain
{
	
	/**
	 * Decoded pixels; null after construction and between OnReleaseImage and the next
	 * OnReLoadImage.
	 */
	Bitmap               m_bitmap   ;
	/**
	 * Bounds-only options from the measurement, whose outWidth and outHeight give the size; the
	 * full decode does not use them.
	 */
	BitmapFactory.Options imageoptions;
	String               m_szPath   = "" ;
	
	int                  nWidth     = 0 ;
	int                  nHeight    = 0 ;
	boolean              bSucceed = false;
	/**
	 * Package-private; it leaves the size at 0 and bSucceed false, and nothing is loaded.
	 */
	CImageEx()
	{
		m_bitmap = null ;
		imageoptions = null;
	}
	
	public CImageEx(String szPath) throws IOException
	{
		m_szPath = szPath ;
		
		OnCreateFromClassLoader (  ) ;

		// imageoptions stays null when the resource is missing
		nWidth   = imageoptions != null ? imageoptions.outWidth : 0 ;
		nHeight  = imageoptions != null ? imageoptions.outHeight : 0 ;
		
		if (nWidth == 0 || nHeight == 0)
			throw new IOException(szPath + "-CImageFail");
		else
			bSucceed = true;
	}

	/**
	 * decodeStream returns no bitmap in bounds-only mode, so m_bitmap stays null and only
	 * imageoptions changes. The whole method is skipped while pixels are held, keeping the
	 * previous options.
	 */
	public void OnCreateFromClassLoader ( ) throws IOException
    {
		if(m_bitmap == null)
		{
			InputStream is = getClass().getResourceAsStream( m_szPath ) ;
			if ( is != null )
			{
				// only read the image size; pixels are loaded by OnReLoadImage
				imageoptions = new BitmapFactory.Options();
				imageoptions.inJustDecodeBounds = true;
				m_bitmap = BitmapFactory.decodeStream( is ,null,imageoptions) ;
				is.close() ;
			}
		}
    }
	@Override
	public int GetW()
    {
    	return nWidth ;
    }
    @Override
	public int GetH()
    {
    	return nHeight ;
    }

    /**
     * Decodes the full image with default options. It does nothing while pixels are held, and a
     * missing resource leaves m_bitmap null, so draws stay silent.
     */
    public void OnReLoadImage() throws IOException 
    {
		if(m_bitmap == null)
		{
			InputStream is = getClass().getResourceAsStream( m_szPath ) ;
			if ( is != null)
			{
				m_bitmap = BitmapFactory.decodeStream( is  ) ;
				is.close() ;
			}
		}
    }

    /**
     * Recycles the pixels and clears the reference so OnReLoadImage can decode them again; a
     * second call does nothing.
     */
    public void OnReleaseImage()
    {
    	if(m_bitmap != null)
    	{
    		m_bitmap.recycle();
    		m_bitmap = null ;
    	}
    }

	public boolean LoadSucceed()
	{
		return bSucceed ;
	}

	public void DrawImage( Canvas canvas , int x , int y )
	{
		if( m_bitmap != null )
			canvas.drawBitmap( m_bitmap , x , y , null ) ;
	}

    public void DrawImage( Canvas canvas , int x , int y ,int w , int h )
	{
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			// The clip limits drawing to the w×h box at (x, y), and save/restore removes it
			// afterward.
			canvas.clipRect(x , y , x+w , y+h) ;
			canvas.drawBitmap( m_bitmap , x , y, null ) ;
			canvas.restore() ;
    	}
	}

	public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy )
	{
		if( m_bitmap != null )
		{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
			// Shifting by the source offset puts image pixel (srcx, srcy) at (desx, desy). With
			// srcx=40 and desx=10 the bitmap is drawn at -30, and the clip shows image columns 40
			// to 40+w.
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , null ) ;
			canvas.restore() ;
		}
	}

    public void DrawImage( Canvas canvas , int x , int y , int alpha )
	{
    	if( m_bitmap != null )
    	{
    		Paint p = new Paint();
    		p.setAlpha(alpha);
    		canvas.drawBitmap( m_bitmap , x , y , p ) ;
    	}
	}
    public void DrawImage( Canvas canvas , int x , int y ,int w , int h , int alpha )
	{
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;
			Paint p = new Paint();
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap ,  x , y , p ) ;
			canvas.restore() ;
    	}
	}

	public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy , int alpha )
	{
		if( m_bitmap != null )
		{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
			Paint p = new Paint();
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , p ) ;
			canvas.restore() ;
		}
	}


    public void DrawImage( Canvas canvas , int x , int y , Paint p )
	{
    	if( m_bitmap != null )
    	{
    		canvas.drawBitmap( m_bitmap , x , y , p ) ;
    	}
	}

    public void DrawImage( Canvas canvas , int x , int y ,int w , int h , Paint p )
	{
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;
			canvas.drawBitmap( m_bitmap ,  x , y , p ) ;
			canvas.restore() ;
    	}
	}

	public void DrawImage( Canvas canvas , int desx , int desy ,int w , int h, int srcx , int srcy , Paint p )
	{
		if( m_bitmap != null )
		{
			canvas.save() ;
			canvas.clipRect(desx , desy , desx+w , desy+h) ;
			canvas.drawBitmap( m_bitmap , desx-srcx , desy-srcy , p ) ;
			canvas.restore() ;
		}
	}

    public void DrawImage( Canvas canvas , int x , int y , int alpha , Paint p)
	{
    	if( m_bitmap != null )
    	{
    		// The alpha is written into the caller's Paint and stays there after the call.
    		p.setAlpha(alpha);
    		canvas.drawBitmap( m_bitmap , x , y , p ) ;
    	}
	}

    public void DrawImage( Canvas canvas , int x , int y ,int w , int h , int alpha , Paint p)
	{
    	if( m_bitmap != null )
    	{
			canvas.save() ;
			canvas.clipRect(x , y , x+w , y+h) ;
    		p.setAlpha(alpha);
			canvas.drawBitmap( m_bitmap ,  x , y , p ) ;
			canvas.restore() ;
    	}
	}

    /**
     * Returns null until OnReLoadImage has decoded the pixels; OnReleaseImage recycles the
     * returned bitmap.
     */
    public Bitmap GetBitMap()
    {
    	return m_bitmap ;
    }

}
