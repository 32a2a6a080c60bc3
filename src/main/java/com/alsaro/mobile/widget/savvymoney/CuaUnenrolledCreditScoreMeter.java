package com.alsaro.mobile.widget.savvymoney;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.alsaro.mobile.R;

public class CuaUnenrolledCreditScoreMeter extends CuaCreditScoreMeter
{
public CuaUnenrolledCreditScoreMeter(Context context, AttributeSet attrs)
	{
	super(context, attrs);
	LayoutInflater.from(context).inflate(R.layout.layout_mcna_unenrolled_credit_score_meter, this, true);
	}

@Override
public void createScoreMeter()
	{
	// The bar needs about 436 px: five 65 px segments with 20 px gaps, starting at x = 20, plus
	// caps. The height fits a 12 px stroke centred at y = 16.
	Bitmap bitmap = Bitmap.createBitmap(460, 40, Bitmap.Config.ARGB_8888);
	// Draw the colored bar
	Canvas canvas = new Canvas(bitmap);
	setCanvas(canvas);
	drawBackground();
	setBitmap(bitmap);
	}

// Draw the five colored line segments of the bar
@Override
protected void drawBackground()
	{
	Paint paint = new Paint();
	paint.setStrokeWidth(12);
	paint.setAntiAlias(true);
	paint.setStrokeCap(Paint.Cap.SQUARE);
	paint.setStyle(Paint.Style.STROKE);
	float seg_width = 65;
	float seg_space = 20;
	float space = 20;
	// Five Segments of Color with 65px width and spaces 20px
	for (int i = 0; i < 5; i++)
		{
		paint.setColor(_colorArray[i]);
		_mCanvas.drawLine(space, 16, space + seg_width, 16, paint);
		// After the loop, space is 20 + 5 × 85 = 445. The last segment ends at 425.
		space += seg_width + seg_space;
		}
	// Round off the left and right ends
	paint.setStrokeCap(Paint.Cap.ROUND);
	paint.setColor(_colorArray[0]);
	// Draw Left Rounded Red
	_mCanvas.drawLine(16.5f, 16, 22, 16, paint);
	paint.setColor(_colorArray[4]);
	// Draw Right Rounded Green
	_mCanvas.drawLine(space - 15, 16, space - 25, 16, paint);
	}

public ImageView getImageView()
	{
	return findViewById(R.id.bitmapImage);
	}
}
