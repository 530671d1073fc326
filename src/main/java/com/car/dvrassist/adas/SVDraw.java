/*
 * Transparent surface, drawn above other views, that renders ADAS results and lets the user drag a
 * calibration cross. AdasController posts results to DrawHandler: code 1 runs drawResults for
 * lanes and cars, code 2 runs setCheckpoint for the cross, and code 3 ends a touch hold. Frame
 * coordinates are shifted by offsetX/offsetY and multiplied by scaleX/scaleY to reach view pixels,
 * and touch positions are mapped back the same way before they are sent. The static normalDraw
 * flag, shared with AdasController, chooses between the two drawing modes, and surfaceCreated must
 * run before any drawing or touch handling because it creates the paints and hit rectangles.
 */
package com.car.dvrassist.adas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LdwInfo;
import com.drarilio.data.RectInt;
import com.car.dvrassist.R;

public class SVDraw extends SurfaceView implements SurfaceHolder.Callback {
    private final String tag = "DVR.ADAS.SVDraw";
    private final Object lock;
    private SurfaceHolder holder;
    private int surfaceWidth;
    private int surfaceHeight;
    private Handler handler;

    private int refHeight;

    private int state = 0;
    private MotionEvent lastMotionEvent;
    /**
     * When true, setAdasCalibration ignores every request.
     */
    boolean noCalibrationDrawing = false;
    /**
     * Added to frame x before scaling: frame x 0 maps to 80 and the clamp value 640 to 720 of the
     * 800-wide reference used in surfaceChanged.
     */
    private int offsetX = 80;
    /**
     * Same shift on y before multiplying by scaleY, whose reference height is 450.
     */
    private int offsetY = 45;

    //SurfaceView parameters
    private float scaleX;
    private float scaleY;
    /**
     * Set on ACTION_DOWN when the touch lands on the horizontal line, so ACTION_MOVE moves
     * configY; draggingX does the same for the vertical line and configX.
     */
    private boolean draggingY = false;
    private boolean draggingX = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Bounds of the OK button, set in surfaceCreated and surfaceChanged; a touch strictly inside
     * them toggles calibration.
     */
    private int btnTop;
    private int btnBottom;
    private int btnLeft;
    private int btnRight;
    private Paint fillPaint;
    private Rect textRect;
    private Paint textPaint;
    private Paint strokePaint;

    private float startX;
    private float startY;
    /**
     * Limits for the calibration cross in view pixels; a line sitting exactly on a limit is drawn
     * red.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    /**
     * Touch areas 60 pixels across, centered on the drawn lines and refreshed on every calibration
     * redraw.
     */
    private volatile Rect horizontalHitRect;
    private volatile Rect verticalHitRect;
    /**
     * Calibration cross position in view pixels, written both by draw messages and by touch moves.
     */
    private volatile float configX;
    private volatile float configY;

    private boolean adasCalibration = false;
    /**
     * Static and shared with AdasController: true routes posted results to drawResults, false to
     * setCheckpoint.
     */
    public static volatile boolean normalDraw = true;
    /**
     * True from a touch down until message 3 arrives a second after the last touch up; while set,
     * incoming results do not move the cross.
     */
    boolean touchActive = false;

    public SVDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        lock = new Object();
        // DrawHandler binds to the constructing thread's Looper, so its messages run on that
        // thread.
        handler = new DrawHandler();
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

        // Initial size comes from the window's visible frame; surfaceChanged replaces it with the
        // surface size.
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);

        viewWidth = r.width();
        viewHeight = r.height();
    }

    /**
     * Redraws the calibration screen: cross lines, their hit areas and the OK button. With results
     * and no touch in progress, the cross moves to the reported config point, converted in place
     * to view pixels, so the same results object must not be passed twice. With null, it redraws
     * at the current configX and configY. When adasCalibration is off, the canvas is posted
     * without drawing.
     */
    private void setCheckpoint(AdasResults results){
        if (!touchActive && results != null) {
            AdasConfig config = results.getConfig();
            // With viewHeight 900, scaleY is 2, so a config y of 180 becomes (180 + 45) * 2 = 450.
            config.setY((config.getY() + offsetY) * scaleY);
            config.setX((config.getX() + offsetX) * scaleX);
            configX = config.getX();
            configY = config.getY();
        }

        Log.d(tag,"setCheckpoint draw config.getX() = " + configX + " config.getY() = " + configY);

        Canvas canvas = holder.lockCanvas();
        // lockCanvas returns null when the surface is not ready; the config conversion above has
        // already taken effect.
        if (canvas == null) return;

        if(adasCalibration){
            synchronized (holder) {
                strokePaint.setStrokeWidth(2);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawRect(btnLeft, btnTop, btnRight, btnBottom, fillPaint);
                textRect.set(btnLeft, btnTop, btnRight, btnBottom);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float topY = fontMetrics.top;
                float bottomY = fontMetrics.bottom;
                // Centers text vertically in textRect; top is negative, so for top -40, bottom 10
                // and centerY 50 the baseline is 50 + 20 - 5 = 65.
                int baseLineY = (int) (textRect.centerY() - topY / 2 - bottomY / 2);
                textPaint.setColor(Color.WHITE);
                strokePaint.setColor(getResources().getColor(R.color.bg_press_grid));
                // Exact float comparison matches because touch moves clamp the value to exactly
                // minX or maxX.
                if (configX == minX || configX == maxX){
                    strokePaint.setColor(Color.argb(255, 252, 25, 25));
                }else{
                    strokePaint.setColor(getResources().getColor(R.color.bg_press_grid));
                }
                canvas.drawLine(configX,0,configX,viewHeight,strokePaint);
                // The hit area reaches 30 pixels on each side of the line so a finger can grab it.
                verticalHitRect.set((int)configX-30,0,(int)configX+30,viewHeight);
                if (configY == minY || configY == maxY){
                    strokePaint.setColor(Color.argb(255, 252, 25, 25));
                } else{
                    strokePaint.setColor(getResources().getColor(R.color.bg_press_grid));
                }
                canvas.drawLine(0, configY, viewWidth, configY, strokePaint);
                horizontalHitRect.set(0, (int)configY - 30, viewWidth, (int)configY+30);
                canvas.drawText(getResources().getString(R.string.ok), textRect.centerX(), baseLineY, textPaint);
            }
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Clears the overlay and draws the lane fill and a box per detected car, returning early when
     * any of the three parts is missing. The config and car rectangles are converted to view
     * pixels in place, so a results object must be drawn only once.
     */
    public void drawResults(AdasResults results){
        if (null == results)return;
        LdwInfo ldwResults = results.getLdwInfo();
        FcwInfo fcwResults = results.getFcwInfo();
        AdasConfig config = results.getConfig();

        Log.d(tag,"ldwResults = " +
                ldwResults + " fcwResults = " + fcwResults + " config = " + config);

        if(ldwResults == null || fcwResults == null || config == null) return;

        Canvas c = holder.lockCanvas();
        if (c == null) return;

        synchronized (holder) {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//clear

            strokePaint.setAntiAlias(true);
            strokePaint.setColor(getResources().getColor(R.color.bg_press_grid));//color line
            strokePaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(3);

            strokePaint.setColor(getResources().getColor(R.color.bg_press_grid));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float topY = fontMetrics.top;
            float bottomY = fontMetrics.bottom;
            int baseLineY = (int) (textRect.centerY() - topY / 2 - bottomY / 2);
            textPaint.setColor(Color.WHITE);

            // Entering calibration clears normalDraw, so AdasController posts later results as
            // code 2 to setCheckpoint; the converted config becomes the cross's starting position.
            if(adasCalibration) {
                normalDraw = false;
                config.setY((config.getY() + offsetY) * scaleY);
                config.setX((config.getX() + offsetX) * scaleX);
                configX = config.getX();
                configY = config.getY();
                Log.d(tag,"start canvas draw config.getX() = " + configX + " config.getY() = " + configY);
            }

            strokePaint.setStrokeWidth(3);//end point line width
            // The fill between the lanes is drawn when both lanes are credible. Each lane needs at
            // least two points.
            if (ldwResults.getLeft().getIsCredible() == 1 && ldwResults.getRight().getIsCredible() == 1) {
                strokePaint.setColor(Color.YELLOW);
                Point[] mpLeftPoints = ldwResults.getLeft().getPoints();
                Point[] mpRightPoints = ldwResults.getRight().getPoints();
                // Take the smaller start y and the larger end y of both lanes
                int y_start;
                if ( mpLeftPoints[0].y < mpRightPoints[0].y)
                    y_start = mpLeftPoints[0].y;
                else
                    y_start = mpRightPoints[0].y;

                int y_end;
                if ( mpLeftPoints[1].y > mpRightPoints[1].y)
                    y_end = mpLeftPoints[1].y;
                else
                    y_end = mpRightPoints[1].y;

                // Start the lane fill below the bottom of the leading car when it lies in range
                if(fcwResults.getCarNum() > 0 && fcwResults.getState() > 0 ){
                    // Bottom edge of the first car, still in frame coordinates because the car
                    // loop below converts rectangles only afterwards; the fill start moves there
                    // only if it leaves at least 20 rows before y_end.
                    int temp = fcwResults.getCar()[0].getCarRect().getY() + fcwResults.getCar()[0].getCarRect().getH();
                    if(temp > y_start && temp < (y_end - 20))
                        y_start = temp;
                }

                // A lane state above 0 turns the fill red.
                if(ldwResults.getState() > 0){
                    strokePaint.setColor(Color.RED);
                }
                Log.d(tag,"--y_start=" + y_start + ", y_end=" + y_end);
                // Only rows with y % 10 of 0, 1 or 2 are drawn, giving three-row stripes every ten
                // rows.
                for (int y = y_start; y < y_end; y++) {
                    int test = y % 10;
                    if (test <= 2) {
                        // Intersects row y with each lane line through its two points, so each
                        // lane's two points must differ in y. The arithmetic is integer: with left
                        // (200,300)-(100,400), right (400,300)-(500,400) and y 350, the row spans
                        // 150 to 450.
                        int x_start = (int) (mpLeftPoints[0].x - (y - mpLeftPoints[0].y) * (mpLeftPoints[0].x - mpLeftPoints[1].x) / (mpLeftPoints[1].y - mpLeftPoints[0].y) + 0.5);
                        int x_end = (int) (mpRightPoints[0].x + (y - mpRightPoints[0].y) * (mpRightPoints[1].x - mpRightPoints[0].x) / (mpRightPoints[1].y - mpRightPoints[0].y) + 0.5);

                        // Clamped to the frame range 0 to 640 before the offset and scale convert
                        // to view pixels.
                        if (x_start < 0) x_start = 0;

                        if (x_end > 640) x_end = 640;

                        // With viewWidth 1600, scaleX is 2, so frame x 150 becomes (150 + 80) * 2
                        // = 460.
                        x_start = (int)((x_start + offsetX) * scaleX);
                        x_end = (int)((x_end + offsetX) * scaleX);

                        Log.d(tag,"x_start=" + x_start + ", x_end=" + x_end + ", y_start=" + y_start + ", y_end=" + y_end);
                        c.drawLine(x_start, (y+offsetY) * scaleY, x_end, (y+offsetY) * scaleY, strokePaint);
                    }
                }
            }

            int carState = fcwResults.getState();
            Log.d(tag,"carState = " + carState + " fcwResults.getCarNum() = " + fcwResults.getCarNum());
            // Every car gets a box; only the first, the one the lane fill uses, takes a warning
            // colour: state 1 gives yellow, 2 and 3 give red.
            for(int i = 0; i < fcwResults.getCarNum() ; i++){
                strokePaint.setColor(getResources().getColor(R.color.bg_press_grid));
                strokePaint.setStrokeWidth(2);
                textPaint.setColor(getResources().getColor(R.color.bg_press_grid));
                int dis = (int) fcwResults.getCar()[i].getDis();
                RectInt carRect = fcwResults.getCar()[i].getCarRect();
                // Position gets the offset and scale, width and height only the scale; the
                // rectangle object is changed in place.
                carRect.setY((int)((carRect.getY() + offsetY) * scaleY));
                carRect.setX((int)((carRect.getX() + offsetX) * scaleX));
                carRect.setW((int)(carRect.getW() * scaleX));
                carRect.setH((int)(carRect.getH() * scaleY));

                if (carState == 1 && i == 0) {
                    strokePaint.setColor(Color.YELLOW);
                    textPaint.setColor(Color.YELLOW);
                } else if (carState == 2 && i == 0) {
                    strokePaint.setColor(Color.RED);
                    textPaint.setColor(Color.RED);
                }else if (carState == 3 && i == 0) {
                    strokePaint.setColor(Color.RED);
                    textPaint.setColor(Color.RED);
                }
                c.drawRect(carRect.getX(), carRect.getY(),
                        carRect.getX() + carRect.getW(),
                        carRect.getY() + carRect.getH(), strokePaint);
                // The distance label appears only when the config reports credible calibration.
                if (config.getIsCalibCredible() == 1) {
                    String distance = dis + "m";
                    float dis_len = textPaint.measureText(distance);
                    // textRect has zero height, 10 pixels above the box, and both branches share
                    // the box's center x, so the label is centered over the box either way; the
                    // wider rect is used when the label is wider than the box.
                    if (dis_len <= carRect.getW()) {//text fits within the car's top line
                        textRect.set(carRect.getX(), carRect.getY() - 10,
                                carRect.getX() + carRect.getW(), carRect.getY() - 10);
                    } else {//text draw at center
                        int tempX = (int) (carRect.getX() - (dis_len / 2.0f - carRect.getW() / 2));
                        textRect.set(tempX, carRect.getY() - 10,
                                (int) (tempX + dis_len), carRect.getY() - 10);
                    }
                    Paint.FontMetrics mFontMetrics = textPaint.getFontMetrics();
                    float mTopY = mFontMetrics.top;
                    float mBottomY = mFontMetrics.bottom;
                    int mBaseLineY = (int) (textRect.centerY() - mTopY / 2 - mBottomY / 2);
                    c.drawText(distance, textRect.centerX(), mBaseLineY, textPaint);
                }
                //draw car line sample
            c.drawLine(carRect.getX(), carRect.getY() + carRect.getH() - 2,
                    carRect.getX() + carRect.getW(),
                    carRect.getY() + carRect.getH() - 2, strokePaint);
            // These lines, 2 and 3 pixels above the bottom edge, thicken the box's lower edge.
            c.drawLine(carRect.getX(), carRect.getY() + carRect.getH() - 2,
                    carRect.getX() + carRect.getW(),
                    carRect.getY() + carRect.getH() - 2, strokePaint);
            c.drawLine(carRect.getX(), carRect.getY() + carRect.getH() - 3,
                    carRect.getX() + carRect.getW(),
                    carRect.getY() + carRect.getH() - 3, strokePaint);

            }

            holder.unlockCanvasAndPost(c);
        }
    }

    /**
     * Returns the DrawHandler, waiting on lock while the field is null; the constructor assigns
     * it, so after construction the call returns at once.
     */
    @Override
    public Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return handler;
        }
    }

    /**
     * Non-blocking read that AdasController uses to skip posting when no handler exists.
     */
    public Handler getHandlerNoWait() {
        synchronized (lock) {
            return handler;
        }
    }

    public MotionEvent getLastMotionEvent() {
        return lastMotionEvent;
    }

    /**
     * Handles the three message codes; code 3 ends the touch hold so incoming results can move the
     * cross again.
     */
    class DrawHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AdasResults adasResults = (AdasResults) msg.obj;
                    drawResults(adasResults);
                    break;
                case 2:
                    adasResults = (AdasResults) msg.obj;
                    setCheckpoint(adasResults);
                    break;
                case 3:
                    touchActive = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the OK button and dragging of the calibration lines; while adasCalibration is on,
     * every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        Log.d(tag,"onTouchEvent: x = " + event.getX() + ", y = " + event.getY());
        lastMotionEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending end-of-hold, so a new touch within a second keeps results from
                // moving the cross.
                if (handler != null) {
                    handler.removeMessages(3);
                }
                touchActive = true;
                float x;
                float y;
                x = event.getX();
                y = event.getY();
                Log.d(tag, "x = " + x + " y = " + y + " mBtnLeft = " + btnLeft + " mBtnRight = " + btnRight);
                // During calibration, a button tap ends it and tells the device via
                // sendCalibration(false); outside calibration, a tap only clears normalDraw.
                if ((x > btnLeft) && (x < btnRight) && (y > btnTop) && (y < btnBottom)) {
                    if (normalDraw == false) {
                        normalDraw = true;
                        adasCalibration = false;
                        AdasController.getInstance(getContext()).sendCalibration(adasCalibration);
                    } else {
                        normalDraw = false;
                    }
                }else{
                    startX = event.getX();
                    startY = event.getY();
                    // The horizontal line is checked first, so a touch at the crossing drags y.
                    if (horizontalHitRect.contains((int) startX, (int) startY )) {
                        draggingY = true;
                    }
                    else if (verticalHitRect.contains((int) startX, (int) startY )) {
                        draggingX = true;
                    }
                }
                Log.d(tag, "Down isLand = " + draggingY + " isPort = " + draggingX +
                        " mStartX = " + startX + " mStartY = " + startY +
                        " mDrawAdasCalibration = " + adasCalibration);
                break;
            case MotionEvent.ACTION_UP:
                if (handler != null){
                    handler.removeMessages(3);
                    // Message 3 clears touchActive one second after release.
                    handler.sendEmptyMessageDelayed(3,1000);
                }
                draggingX = false;
                draggingY = false;
                // Maps the cross back to frame coordinates: with scaleX 2, configX 460 gives 460 /
                // 2 - 80 = 150.
                AdasController.getInstance(getContext()).sendConfig(configX/scaleX-offsetX, configY/scaleY-offsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Lines move only in calibration mode, and each value is clamped to its min and
                // max limits.
                if(normalDraw == false) {
                    if (draggingY) {
                        if (event.getY() >= maxY) {
                            configY = maxY;
                        } else if (event.getY() <= minY) {
                            configY = minY;
                        } else {
                            configY = event.getY();
                        }
                    } else if (draggingX) {
                        if (event.getX() >= maxX) {
                            configX = maxX;
                        } else if (event.getX() <= minX) {
                            configX = minX;
                        } else {
                            configX = event.getX();
                        }
                    }
                }
                Log.d(tag, "Move sConfigX = " + configX + " sConfigY = " + configY);
                // Redraws directly from the current cross values instead of going through the
                // handler.
                setCheckpoint(null);
                break;
        }
        return !adasCalibration?super.onTouchEvent(event):true;
    }

    /**
     * Ignored while noCalibrationDrawing is true; turning calibration off also restores
     * normalDraw.
     */
    public void setAdasCalibration(boolean drawAdasCalibration){
        if (!noCalibrationDrawing){
            adasCalibration = drawAdasCalibration;
            if (!adasCalibration) {
                normalDraw = true;
            }
        }
    }

    public void setNoCalibrationDrawing(boolean noCalibrationDrawing) {
        this.noCalibrationDrawing = noCalibrationDrawing;
    }

    /**
     * Recomputes scale and layout from the surface size; the scales map the 800 by 450 reference
     * to the view, so 1600 by 900 gives 2 and 2. The button is viewHeight / 5 wide, centered,
     * running from y 10 to viewHeight / 10. The cross stays in the middle third horizontally and
     * between viewHeight/2 - viewHeight/8 and viewHeight/2 + viewHeight/6 vertically, which for
     * height 900 is 338 to 600.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        viewWidth = width;
        viewHeight = height;
        scaleX = (float)viewWidth/800.0f;
        scaleY = (float)viewHeight/450.0f;

        btnLeft = viewWidth / 2 - viewHeight / 10;
        btnTop = 10;
        btnRight = viewWidth / 2 + viewHeight / 10;
        btnBottom = viewHeight / 10;

        minX = viewWidth / 3;
        minY = viewHeight / 2  - viewHeight / 8;
        maxX = viewWidth - viewWidth / 3;
        maxY = viewHeight / 2 + viewHeight / 6;
    }

    /**
     * Creates the paints and hit rectangles that drawing and touch handling need, and sets
     * provisional scale and layout from the visible window frame; scaleX stays a fixed 1.2 until
     * surfaceChanged recomputes it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //set scaleX and scaleY
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

        this.scaleX = 1.2f;
        this.scaleY = (float)viewHeight/450.0f;
        this.refHeight = 480;

        strokePaint = new Paint();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        textPaint.setStrokeWidth(3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textRect = new Rect();

        fillPaint =new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.bg_press_grid));
        horizontalHitRect = new Rect();
        verticalHitRect = new Rect();

        btnLeft = viewWidth / 2 - viewHeight / 10;
        btnTop = 10;
        btnRight = viewWidth / 2 + viewHeight / 10;
        btnBottom = viewHeight / 10;

        minX = viewWidth / 3;
        minY = viewHeight / 2  - viewHeight / 8;
        maxX = viewWidth - viewWidth / 3;
        maxY = viewHeight / 2 + viewHeight / 6;
    }

    /**
     * Drops queued draw messages so none try to draw on the destroyed surface; message 3 remains,
     * so the touch hold still ends.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }
}
