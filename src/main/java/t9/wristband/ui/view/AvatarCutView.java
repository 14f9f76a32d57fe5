/*
 * Lets the user pan and pinch-zoom a bitmap behind a fixed circle at the view's centre, then copy
 * out the circular area. setBitmap supplies the image. The first onDraw fits the image to the view
 * height, centres it horizontally and builds an overlay that dims everything outside the circle.
 * onTouch moves offset (the bitmap's top-left corner in view pixels) or rescales the bitmap from
 * sourceBitmap, then redraws. onDraw recomputes srcRect from center, offset and radius, and
 * getCroppedBitmap reads that rectangle, so it gives the intended area only after a draw.
 */
package t9.wristband.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

@SuppressLint({ "DrawAllocation" })
public class AvatarCutView extends View implements View.OnTouchListener {

	// Touch states: drag follows one finger, and zoom follows the distance between two fingers.
	private final int MODE_DRAG = 0;
	private final int MODE_ZOOM = 1;
	// A third of the screen width in pixels, and the circle is cutSize = 2 * radius across. A
	// 1080-pixel-wide screen gives radius 360 and a 720-pixel cut.
	private int radius;
	private int cutSize;
	private Point center;
	private Point offset;
	private Bitmap bitmap;
	private Context context;
	private int touchMode;
	// touchPoint is the last finger position used for drag deltas, while downPoint and secondPoint
	// only record where the fingers went down.
	private PointF touchPoint;
	private float zoomScale = 0f;
	private float pinchSpacing;
	private PointF downPoint;
	// Set when the second finger lifts, so the next drag move restarts from the remaining finger
	// instead of jumping by its distance from the old touchPoint.
	private boolean needsRecenter;
	// Becomes true once the first draw has fitted the bitmap to the view height, so that fit runs
	// only once.
	private boolean fitted;
	private PointF secondPoint;
	private Canvas overlayCanvas;
	private RectF overlayRectF;
	private Paint strokePaint;
	private Paint clearPaint;
	private Paint maskPaint;
	private Paint darkPaint;
	private Paint srcInPaint;
	private Bitmap overlayBitmap;
	private Paint roundPaint;
	private Canvas cropCanvas;
	private Bitmap croppedBitmap;
	private RectF roundRectF;

	// 画笔的宽度
	private int strokeWidth;
	// Bitmap size when the current pinch began. Each pinch scale multiplies these values, and they
	// are reset from the current bitmap when a finger lifts.
	private int originalWidth;
	private int originalHeight;
	private Rect srcRect;
	private Rect dstRect;
	// The image as first supplied. Every rescale starts from it, so zoom steps don't compound
	// resampling.
	private Bitmap sourceBitmap;

	public AvatarCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must run after context is stored, because radius is read from the window manager through
		// it.
		initPaints();

	}

	/**
	 * 兩點之間的距離
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// Keeps the aspect ratio. A positive newHeight sets the factor and newWidth is ignored;
	// otherwise newWidth sets it. Example: a 1000x2000 origin with newHeight 1600 is scaled by 0.8
	// to 800x1600. A zero for either size returns origin unchanged.
	private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		if (newHeight == 0 || newWidth == 0) {
			return origin;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = 0f;
		float scaleHeight = 0f;

		if (newHeight > 0) {
			scaleHeight = (float) newHeight / height;
			scaleWidth = scaleHeight;
			newWidth = (int) (width * scaleWidth);
		} else {
			scaleWidth = (float) newWidth / width;
			scaleHeight = scaleWidth;
			newHeight = (int) (height * scaleHeight);
		}

		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
	}

	private void initPaints() {
		radius = getScreenWidth() * 1 / 3;
		strokeWidth = 4;
		cutSize = radius * 2;
		strokePaint = new Paint();

		maskPaint = new Paint();
		darkPaint = new Paint();
		clearPaint = new Paint();
		srcInPaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setARGB(255, 255, 225, 255);
		strokePaint.setStrokeWidth(strokeWidth);
		maskPaint.setStrokeWidth(radius);
		maskPaint.setAntiAlias(true);
		maskPaint.setARGB(255, 0, 0, 0);
		darkPaint.setAntiAlias(true);
		darkPaint.setARGB(185, 0, 0, 0);
		darkPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		center = new Point();
		offset = new Point();
		touchPoint = new PointF();
		downPoint = new PointF();
		secondPoint = new PointF();

		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		initBitmaps();
		setOnTouchListener(this);
	}

	// Runs from the constructor while center and offset are still (0, 0), so srcRect starts as
	// (-radius, -radius, radius, radius) until onDraw updates it. croppedBitmap is a fixed cutSize
	// square that every crop reuses.
	private void initBitmaps() {
		// 初始化bitmap.
		// 源矩形位置.
		float left = center.x - offset.x - radius;
		float top = center.y - offset.y - radius;

		float cutHeight = cutSize + top;
		float cutWidth = cutSize + left;
		float width = cutSize;
		float height = cutSize;
		// for crop;
		croppedBitmap = Bitmap.createBitmap(cutSize, cutSize,
				Bitmap.Config.ARGB_8888);
		cropCanvas = new Canvas(croppedBitmap);
		roundPaint = new Paint();
		// 源矩形
		srcRect = new Rect((int) left, (int) top, (int) cutWidth,
				(int) cutHeight);
		// 目标矩形.
		dstRect = new Rect(0, 0, (int) width, (int) height);
		// 画圆矩形.
		roundRectF = new RectF(dstRect);
		// 位图面具初始化.
		roundPaint.setAntiAlias(true);
		roundPaint.setColor(Color.WHITE);

	}

	// Maps the circle's bounding square from view coordinates into the displayed bitmap's
	// coordinates by subtracting offset. Example: center (540, 800), offset (60, 0) and radius 360
	// give left 120, top 440, right 840 and bottom 1160.
	private void updateSrcRect() {
		// 源矩形.
		// 更新lefttopright bottom.
		srcRect.set((int) (center.x - offset.x - radius),
				(int) (center.y - offset.y - radius),
				(int) (center.x - offset.x - radius + cutSize),
				(int) (center.y - offset.y - radius + cutSize));
	}

	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	// 裁剪.
	public Bitmap getCroppedBitmap() {
		// 绘制圆矩形.
		cropCanvas.drawRoundRect(roundRectF, radius, radius, roundPaint);
		roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 在圆矩形内画出图片.
		cropCanvas.drawBitmap(bitmap, srcRect, dstRect, roundPaint);
		return croppedBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// First draw only: the view has its size by now, so the overlay and the circle centre
			// are set up here.
			if (overlayBitmap == null) {
				sourceBitmap = bitmap;
				originalWidth = bitmap.getWidth();
				originalHeight = bitmap.getHeight();

				overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
						Bitmap.Config.ARGB_8888);
				overlayCanvas = new Canvas(overlayBitmap);
				overlayRectF = new RectF(0, 0, getWidth(), getHeight());

				center.set(getWidth() / 2, getHeight() / 2);
			}

			updateSrcRect();
			// The overlay is cleared on every frame before the circle and the shade are drawn onto
			// it again.
			overlayCanvas.drawPaint(clearPaint);
			if (bitmap != null) {
				if (!fitted) {
					// Fits the height. A 1000x2000 image in a 1600-pixel-tall view gets factor 0.8
					// and becomes 800x1600; on a 1080-wide view the x offset is (1080 - 800) / 2 =
					// 140.
					zoomScale = (float) getHeight() / bitmap.getHeight();
					bitmap = scaleBitmap(sourceBitmap,
							(int) (zoomScale * bitmap.getWidth()), getHeight());
					// The fitted size is the baseline of the first pinch.
					originalWidth = bitmap.getWidth();
					originalHeight = bitmap.getHeight();
					int offsetX = (getWidth() - bitmap.getWidth()) / 2;
					offset.set(offsetX, 0);
					fitted = true;
				}
				canvas.drawBitmap(bitmap, offset.x, offset.y, strokePaint);
			}

			canvas.drawCircle(center.x, center.y, radius, strokePaint);
			overlayCanvas.drawCircle(center.x, center.y, radius, maskPaint);
			// XOR against the opaque circle just drawn. Outside the circle the shade is black at
			// alpha 185; inside it the alpha becomes 255 - 185 = 70, so the circle looks lighter.
			overlayCanvas.drawRect(overlayRectF, darkPaint);
			canvas.drawBitmap(overlayBitmap, null, overlayRectF, strokePaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (bitmap != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = MODE_DRAG;
				// 上一次触摸点.
				touchPoint.set(event.getX(), event.getY());
				// 按下点.
				downPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				touchMode = MODE_ZOOM;
				secondPoint.set(event.getX(), event.getY());
				pinchSpacing = spacing(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == MODE_DRAG) {
					// 拖动
					if (needsRecenter) {
						touchPoint.set(event.getX(), event.getY());
						needsRecenter = false;
					}
					// Adds the finger's movement since the last event to offset, then stores the
					// new position for the next delta.
					int offsetX = offset.x + (int) (event.getX() - touchPoint.x);
					int offsetY = offset.y + (int) (event.getY() - touchPoint.y);
					touchPoint.set(event.getX(), event.getY());

					offset.set(offsetX, offsetY);
				} else if (touchMode == MODE_ZOOM) {
					// 第二个手指按下。
					float newSpacing = spacing(event);
					// Moves with the fingers 10 pixels apart or closer are skipped and leave the
					// bitmap unchanged.
					if (newSpacing > 10f) {
						float scale = newSpacing / pinchSpacing;
						// Shifts offset by half the size change, so the image grows or shrinks
						// about its own centre. Example: current width 600, originalWidth 600 and
						// scale 1.5 give 900, which moves offset.x by (600 - 900) / 2 = -150.
						int offsetX = (int) (offset.x + (bitmap.getWidth() - (originalWidth * scale)) / 2);
						int offsetY = (int) (offset.y + (bitmap.getHeight() - (originalHeight * scale)) / 2);

						// Both sizes are positive here, so scaleBitmap uses only the height
						// factor.
						bitmap = scaleBitmap(sourceBitmap,
								(int) (originalWidth * scale),
								(int) (originalHeight * scale));

						offset.set(offsetX, offsetY);

					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Makes the current size the baseline for the next pinch, because scale is always
				// measured against the spacing at that pinch's start.
				originalWidth = bitmap.getWidth();
				originalHeight = bitmap.getHeight();
				touchMode = MODE_DRAG;
				// drag recenter.
				needsRecenter = true;
				break;

			}

			// Redraws after every event so that onDraw recomputes srcRect from the new offset.
			requestLayout();
			invalidate();
		}
		return true;
	}

	// Only the first draw fits the image. A later call keeps the current offset and the fitted
	// flag.
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

}
