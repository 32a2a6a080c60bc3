/*
 * Draws a semicircular credit score gauge into a 235 by 180 bitmap: five colored arc segments on a
 * circle of radius 100 centered at (117.5, 117.5), plus the 300 and 850 end labels. Through
 * setValues it then adds a ring marker at the score's position and the score, change, rating and
 * update date as text. createScoreMeter must run first because it supplies the shared canvas, and
 * the text and marker draws skip when that canvas is null. Score regions from _scoreRange map
 * one-to-one to the arc angles and colors.
 */
package com.alsaro.mobile.widget.savvymoney;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.alsaro.mobile.R;

public class CuaEnrolledCreditScoreMeter extends CuaCreditScoreMeter
{
public static final int _anglePadding = 4;
private static final int _mHeight = 235;
private static final int _mWidth = 235;
public static final int _targetRadius = 7;
/**
 * Segment n runs from _startAngleArray[n], sweeping _sweepAngleArray[n] degrees, to
 * _endAngleArray[n]. These are Canvas angles where -180 is the left end and 0 the right end, and a
 * 10 degree gap separates each pair of colors.
 */
public static final int[] _startAngleArray = {
		-180, -139, -103, -67, -31
};
public static final int[] _endAngleArray = {
		-149, -113, -77, -41, 0
};
public static final int[] _sweepAngleArray = {
		31, 26, 26, 26, 31
};
/**
 * Region n covers _scoreRange[n] through _scoreRange[n+1] inclusive. The shared values 499, 599,
 * 659 and 779 therefore match two regions, and findScoreRegion gives them the lower one.
 */
public static final int[] _scoreRange = {
		300, 499, 599, 659, 779, 850
};
private final String _updatedString;
private static final int _space = 5;

public CuaEnrolledCreditScoreMeter(Context context, AttributeSet attrs)
	{
	super(context, attrs);
	LayoutInflater.from(context).inflate(R.layout.layout_mcna_enrolled_credit_score_meter, this, true);
	// The format string is read once here, and drawDate fills it with the update date.
	_updatedString = context.getResources().getString(R.string.app__mcna_meter_update);
	}

// Convert Credit Score to Angle on Meter
private int convertScoreToAngle(int credit_score)
	{
	// Interpolates linearly within the score's region, inset by _anglePadding at both ends, then
	// adds 180 so the result is a clockwise rotation from the left end. For 700: region 3 spans
	// angles -63 to -45 and scores 659 to 779, giving 18/120 = 0.15 degrees per point, so -63 +
	// (int)(0.15 * 41) + 180 = 123. Scores outside 300 to 850 give 0.
	int angle = 0;
	int i = findScoreRegion(credit_score);
	if (i >= 0)
		{
		// Angles are negative start with 180 in start and 0 in end
		int start_angle = _startAngleArray[i] + _anglePadding;
		int end_angle = _endAngleArray[i] - _anglePadding;
		// Score Ranges are positive start with 300 and 850 in end
		int start_score = _scoreRange[i];
		int end_score = _scoreRange[i + 1];

		// Degrees per score point within the region
		float increment_adj_score = (float) (Math.abs(start_angle) - Math.abs(end_angle)) / (end_score - start_score);
		angle = start_angle + (int) (increment_adj_score * (credit_score - start_score)) + 180;
		}
	return angle;
	}

private void drawDate(String update_date)
	{
	Paint paint = new Paint();
	paint.setStyle(Paint.Style.FILL);
	paint.setStrokeWidth(0);
	paint.setTypeface(Typeface.DEFAULT);
	paint.setColor(getResources().getColor(R.color.square9c));
	paint.setTextSize(11);
	String date = String.format(_updatedString, update_date);
	Rect rect = new Rect();
	paint.getTextBounds(date, 0, date.length(), rect);
	// Centers the text on x 117, below the rating line.
	int date_x = 117 - (int) Math.round(rect.width() / 2.0);
	int date_y = 158;
	if (_mCanvas != null)
		{
		_mCanvas.drawText(date, date_x, date_y, paint);
		}
	}

private void drawDownTriangle(Canvas canvas, Paint paint, int x_center, int y_center, int width)
	{
	// Points downward, with the flat edge at y_center - width/2 and the tip at y_center + width/2.
	int half_width = (width / 2);
	Path path = new Path();
	path.moveTo(x_center - half_width, y_center - half_width);
	path.lineTo(x_center, y_center + half_width);
	path.lineTo(x_center + half_width, y_center - half_width);
	path.lineTo(x_center - half_width, y_center - half_width);
	path.close();
	canvas.drawPath(path, paint);
	}

private void drawLabels()
	{
	// Needs _mCanvas set, since this method draws without a null check.
	Paint paint = new Paint();
	paint.setStyle(Paint.Style.FILL);
	paint.setStrokeWidth(2);
	paint.setColor(getResources().getColor(R.color.text_gray_light));
	paint.setTextSize(14);
	paint.setFakeBoldText(true);
	_mCanvas.drawText(getResources().getText(R.string.app__mcna_meter_300)
							.toString(), 5, 142, paint);
	_mCanvas.drawText(getResources().getText(R.string.app__mcna_meter_850)
							.toString(), 205, 142, paint);
	}


private void drawRating(int score, String rating)
	{
	int region = findScoreRegion(score);
	if (region == -1)
		{
		return;
		}
	Paint paint = new Paint();
	paint.setStyle(Paint.Style.FILL);
	paint.setStrokeWidth(0);
	paint.setColor(getResources().getColor(R.color.text_gray_light));
	paint.setTextSize(15);

	// Measure words to find center position -- Setup Bold Paint and get length of label
	paint.setTypeface(Typeface.DEFAULT_BOLD);
	String credit_score = getContext().getString(R.string.app__mcna_meter_credit_score);
	Rect scoreRect = new Rect();
	paint.getTextBounds(credit_score, 0, credit_score.length(), scoreRect);
	// Setup Font Paint and get length of rating
	paint.setTypeface(Typeface.DEFAULT);
	Rect ratingRect = new Rect();
	if (rating != null && !rating.isEmpty())
		{
		paint.getTextBounds(rating, 0, rating.length(), ratingRect);
		}
	// Adjust X based on center of full width
	int total_x = scoreRect.width() + _space + ratingRect.width();
	// Center Text
	int score_x = 117 - (int) Math.round(total_x / 2.0);
	int score_y = 140;
	if (_mCanvas != null)
		{
		// Draw Credit Score Text
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		if (!credit_score.isEmpty())
			_mCanvas.drawText(credit_score, score_x, score_y, paint);
		// Draw Rating Text
		paint.setTypeface(Typeface.DEFAULT);
		if (rating != null && !rating.isEmpty())
			_mCanvas.drawText(rating, score_x + scoreRect.width() + _space, score_y, paint);
		}
	}

private void drawScoreNumber(int credit_score, int increase_score)
	{
	Paint paint = new Paint();
	paint.setTypeface(Typeface.DEFAULT_BOLD);
	paint.setStyle(Paint.Style.FILL);
	paint.setColor(getResources().getColor(R.color.text_gray_light));
	paint.setStrokeWidth(0);
	paint.setTextSize(48);

	// Measure the score text to center it
	String score = Integer.toString(credit_score);
	Rect rect = new Rect();
	paint.getTextBounds(score, 0, score.length(), rect);
	if (_mCanvas != null)
		{
		// With no change the score is centered on x 115. Otherwise it is shifted left by half of
		// 25 extra pixels and the change is drawn to its right. For a score 100 wide, the score
		// starts at 52 and the change is centered on x 185, with a success-colored up triangle or
		// error-colored down triangle above it at y 85.
		if (increase_score == 0)
			{
			_mCanvas.drawText(score, 115 - (int) Math.round(rect.width() / 2.0), 110, paint);
			}
		else
			{
			int total_x = rect.width() + 25;
			int start_x = 115 - (int) Math.round(total_x / 2.0);
			_mCanvas.drawText(score, start_x, 110, paint);
			// Draw Increase Score
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.text_gray_light));
			paint.setStrokeWidth(0);
			paint.setTextSize(20);
			boolean increased = increase_score > 0;
			String change_str = Integer.toString(Math.abs(increase_score));
			Rect change_rect = new Rect();
			paint.getTextBounds(change_str, 0, change_str.length(), change_rect);
			int offset_text_x = (rect.width() + 20);
			int change_x = 125 + (int) Math.round(offset_text_x / 2.0);
			int score_x = change_x - (int) Math.round(change_rect.width() / 2.0);

			_mCanvas.drawText(change_str, score_x, 115, paint);
			if (increased)
				{
				paint.setColor(getResources().getColor(R.color.generalTextSuccess));
				drawUpTriangle(_mCanvas, paint, change_x, 85, 14);
				}
			else
				{
				paint.setColor(getResources().getColor(R.color.generalTextError));
				drawDownTriangle(_mCanvas, paint, change_x, 85, 14);
				}
			}
		}
	}

private void drawScoreTarget(int angle, int region)
	{
	// A radius-7 circle around the gauge center, which is later shifted 100 left so it sits on the
	// left end of the arc.
	RectF rectOval = new RectF();
	float ovalX = 117.5f - _targetRadius;
	float ovalY = 117.5f - _targetRadius;
	float ovalWidth = 117.5f + _targetRadius;
	float ovalHeight = 117.5f + _targetRadius;
	rectOval.set(ovalX, ovalY, ovalWidth, ovalHeight);

	Paint paint = new Paint();
	paint.setStyle(Paint.Style.STROKE);
	int new_angle;
	// Angles strictly between 0 and 180 use the region's color. Angles at or past an end are
	// clamped to that end and take its color.
	if (angle > 0 && angle < 180)
		{
		paint.setColor(_colorArray[region]);
		new_angle = angle;
		}
	else if (angle >= 180)
		{
		paint.setColor(_colorArray[4]);
		new_angle = 180;
		}
	else if (angle <= 0)
		{
		paint.setColor(_colorArray[0]);
		new_angle = 0;
		}
	else
		{
		return;
		}

	paint.setStrokeWidth(10);
	if (_mCanvas != null)
		{
		// Rotating the canvas clockwise about the center carries the marker along the arc to the
		// score angle. Save and restore keep the rotation from affecting later draws.
		_mCanvas.save();

		_mCanvas.rotate(new_angle, 117.5f, 117.5f);
		rectOval.offset(-100, 0);
		_mCanvas.drawArc(rectOval, 0, 360, true, paint);

		// Filling the interior with the background color after the 10-wide stroke leaves a colored
		// ring with a hollow center.
		paint.setColor(_background);
		paint.setStyle(Paint.Style.FILL);
		_mCanvas.drawArc(rectOval, 0, 360, true, paint);

		_mCanvas.restore();
		}
	}

private void drawUpTriangle(Canvas canvas, Paint paint, int x_center, int y_center, int width)
	{
	// Points upward, with the tip at y_center - width/2 and the flat edge at y_center + width/2.
	int half_width = (width / 2);
	Path path = new Path();
	path.moveTo(x_center, y_center - half_width);
	path.lineTo(x_center - half_width, y_center + half_width);
	path.lineTo(x_center + half_width, y_center + half_width);
	path.lineTo(x_center, y_center - half_width);
	path.close();
	canvas.drawPath(path, paint);
	}

private int findScoreRegion(int credit_score)
	{
	int region = -1;
	// Returns the first matching region, or -1 for scores below 300 or above 850.
	for (int i = 0; i < 5; i++)
		{
		if (isScoreInRange(credit_score, i))
			{
			return i;
			}
		}
	return region;
	}

private boolean isScoreInRange(int credit_score, int region)
	{
	boolean in_range = false;
	if (_scoreRange[region] <= credit_score && _scoreRange[region + 1] >= credit_score)
		{
		in_range = true;
		}
	return in_range;
	}

@Override
public void createScoreMeter()
	{
	// A height of 235 - 55 = 180 covers the upper arc and the text, whose lowest line is drawn at
	// y 158.
	Bitmap bitmap = Bitmap.createBitmap(_mWidth, _mHeight - 55, Bitmap.Config.ARGB_8888);
	// Draw the colored arc and the end labels
	Canvas canvas = new Canvas(bitmap);
	setCanvas(canvas);
	drawBackground();
	drawLabels();
	setBitmap(bitmap);
	}

// Draw the five colored arc segments of the meter
@Override
public void drawBackground()
	{
	Paint paint = new Paint();
	RectF rectOval = new RectF();
	// Oval bounds of radius 100 around the gauge center (117.5, 117.5), the same circle the marker
	// follows.
	float ovalX = 117.5f - 100;
	float ovalY = 117.5f - 100;
	float ovalWidth = 117.5f + 100;
	float ovalHeight = 117.5f + 100;
	rectOval.set(ovalX, ovalY, ovalWidth, ovalHeight);
	paint.setStrokeWidth(8);
	paint.setAntiAlias(true);
	paint.setStrokeCap(Paint.Cap.SQUARE);
	paint.setStyle(Paint.Style.STROKE);

	for (int i = 0; i < 5; i++)
		{
		paint.setColor(_colorArray[i]);
		_mCanvas.drawArc(rectOval, _startAngleArray[i], _sweepAngleArray[i], false, paint);
		}
	}

public ImageView getImageView()
	{
	return findViewById(R.id.bitmapImage);
	}

// Draws target, score, rating and date for a score within the meter range
@Override
public void setValues(int credit_score, String rating, int increase_score, String update_date)
	{
	// Scores outside 300 to 850 draw nothing.
	int region = findScoreRegion(credit_score);
	if (region == -1)
		{
		return;
		}
	int scoreAngle = convertScoreToAngle(credit_score);
	drawScoreTarget(scoreAngle, region);
	drawScoreNumber(credit_score, increase_score);
	drawRating(credit_score, rating);
	drawDate(update_date);
	}

// Trims bitmap left and right side to get rid of empty space on side
public Bitmap trimBitmap(Bitmap bitmap)
	{
	Bitmap bitmap_trimmed = null;
	// Crops 5 pixels from each side, so a 235-wide bitmap becomes 225 wide. The input is then
	// recycled, so callers must use only the returned bitmap.
	bitmap_trimmed = Bitmap.createBitmap(bitmap, 5, 0, bitmap.getWidth() - 10, bitmap.getHeight());
	bitmap.recycle();
	return bitmap_trimmed;
	}
}
