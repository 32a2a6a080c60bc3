/*
 * Base view for credit score meters. A subclass's createScoreMeter creates a bitmap, hands its
 * Canvas to setCanvas, draws through drawBackground onto that shared canvas and stores the bitmap
 * with setBitmap. _colorArray lists the five segment colors from red to dark green, indexed by
 * score region. Here setValues draws nothing.
 */
package com.alsaro.mobile.widget.savvymoney;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class CuaCreditScoreMeter extends RelativeLayout
{
public static final int _background = 0xfffafafa;
private static final int _dark_green = 0xff048b59;
private static final int _green = 0xff05b375;
private static final int _orange = 0xffff7300;
private static final int _red = 0xfff93930;
private static final int _yellow = 0xfff9c200;
public static final int[] _colorArray = {
		_red, _orange, _yellow, _green, _dark_green
};
Bitmap _mBitmap;
Canvas _mCanvas;

public CuaCreditScoreMeter(Context context, AttributeSet attrs)
	{
	super(context, attrs);
	}

public CuaCreditScoreMeter(Context context)
	{
	super(context);
	}

public Bitmap getBitmap()
	{
	return _mBitmap;
	}

public void setBitmap(Bitmap bitmap)
	{
	_mBitmap = bitmap;
	}

public abstract void createScoreMeter();

protected abstract void drawBackground();

protected void setCanvas(Canvas canvas)
	{
	_mCanvas = canvas;
	}

public void setValues(int score, String rating, int change, String updated)
	{
	}
}
