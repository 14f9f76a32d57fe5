/*
 * Ring progress indicator drawn as max small rounded ticks spaced evenly around a circle: the
 * first progress ticks use the active color, and the rest are shrunk and dimmed. Size and tick
 * shape come from updateGeometry, which runs on measure and on size change. Max and progress start
 * from styled attributes. readAttributes, setMax and applyProgress keep max at least 1 and
 * progress between zero and max.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import t9.wristband.Styleable;

public class CircularProgressView extends View {
	protected float centerX;
	protected float centerY;
	protected float radius;
	protected float strokeWidth;
	/**
	 * The stroke is this share of the outer radius, and the tick width is the stroke divided by
	 * strokeAspect.
	 */
	private float strokeRatio = 0.14f;
	private float strokeAspect = 7.0f;
	private RectF tickRect;
	protected int max = 100;
	protected int progress = 0;
	private int progressColor;
	private int highlightColor;
	private int inactiveColor;
	private Paint paint;
	private int[][] colors;

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tickRect = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		progressColor = Color.parseColor("#fa3812");
		highlightColor = Color.parseColor("#fa3812");
		inactiveColor = Color.parseColor("#aa14121d");
		paint.setColor(progressColor);
		readAttributes(context, attrs);
	}

	private void updateGeometry(int width, int height){
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		// For example, a 200x200 view gives outerRadius 100, stroke 14, tick width 2, and radius 93,
		// so the ticks sit inside the bounds.
		float outerRadius = Math.min(width, height) / 2;
		float stroke = strokeRatio * outerRadius;
		float tickWidth = stroke / strokeAspect;
		radius = outerRadius - stroke / 2.0f;
		tickRect.set(-tickWidth/2.0f, -stroke/2.0f, tickWidth/2.0f, stroke/2.0f);
		strokeWidth = stroke;
	}
	
	private void readAttributes(Context context, AttributeSet attrs){
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.T9_progress_panel, 0, 0);
		try {
			// Attribute indices 1 and 2 of T9_progress_panel give max and progress; max is floored
			// at 1 so onDraw never divides by zero.
			max = Math.max(array.getInteger(1, 100), 1);
            progress = Math.max(Math.min(array.getInteger(2, 0), max), 0);
		}finally{
			array.recycle();
		}
	}
	
	protected void applyProgress(int newProgress){
		int oldProgress = this.progress;
		// Clamped first, so setProgress(150) with max 100 stores 100; the view redraws only when
		// the value changes.
		newProgress = Math.max(0, Math.min(max, newProgress));
		if(newProgress != oldProgress){
			progress = newProgress;
			invalidate();
		}
	}
	
	public float getMax() {
        return this.max;
    }
	
	public int getProgress() {
        return this.progress;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(centerX, centerY);
		// After the half turn, translating by -radius puts tick 0 at the bottom, and each further
		// tick turns clockwise by 360/max degrees, which is 3.6 for max 100.
		canvas.rotate(180.0f);
		float angle = 360.0f / max;
		for(int i = 0; i < max; i++){
			canvas.save();
			canvas.rotate(i * angle);
			canvas.translate(0, -radius);
			if(i < progress){
				if(colors != null){
            		// A tick whose index matches a row's first value switches the paint to that
            		// row's color. Later active ticks keep that color until another row matches,
            		// because the paint is not reset between ticks.
            		for(int h = 0; h < colors.length; h++){
                    	if(i == colors[h][0]) {
                    		paint.setColor(colors[h][1]);
                    		break;
                    	}
                    }
            	}else{
            		paint.setColor(progressColor);
            	}
			}else{
				// Inactive ticks are drawn at 90 percent size.
				canvas.scale(0.9f, 0.9f);
				paint.setColor(inactiveColor);
			}
			canvas.drawRoundRect(tickRect, 5f, 5f, paint);
			canvas.restore();
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Passes the smaller spec for both sides so the view stays square.
        if (width > height) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        // getWidth and getHeight can still hold the previous size here; onSizeChanged recomputes
        // the geometry with the new one.
        updateGeometry(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateGeometry(w, h);
	}

	public void setColors(int[][] colors){
		this.colors = colors;
	}
	
	public void setMax(int max) {
        // A max below 1 becomes 1; progress is then re-clamped to the new max, and the view
        // redraws even if nothing changed.
        int newMax = Math.max(max, 1);
        if(newMax != this.max){
        	this.max = newMax;
        }
        applyProgress(this.progress);
        invalidate();
	}
	
	public void setProgress(int progress){
		applyProgress(progress);
	}
}
