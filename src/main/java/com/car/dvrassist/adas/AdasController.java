/*
 * Routes ADAS detection results to the SVDraw overlay and sends ADAS settings as JSON strings
 * through ConfigSender. One shared instance holds the attached view under viewLock. postResults
 * picks the overlay's message code from the static SVDraw.normalDraw flag, and the calibration
 * flag is pushed to the view each time one is attached. SVDraw calls back into this instance on
 * touch to report the dragged calibration point and the end of calibration.
 */
package com.car.dvrassist.adas;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.car.dvrassist.util.ConfigSender;

import org.json.JSONException;
import org.json.JSONObject;

public class AdasController {
    Context context;
    private SVDraw drawView = null;
    private final Object viewLock = new Object();
    /**
     * Last calibration state applied to a view; it changes only while a view is attached, and
     * setDrawView reapplies it to a newly attached view.
     */
    boolean calibrationEnabled = false;

    private AdasController(Context c) {
        context = c;
    }

    private static AdasController instance = null;

    /**
     * Lazily creates the shared instance; before one exists, a null context yields null.
     */
    public static AdasController getInstance(Context c) {
        if ((instance == null) && (c != null)) instance = new AdasController(c);
        return instance;
    }

    public void release() {
        instance = null;
    }


    /**
     * Sends {"f":"set","adas":{"adas_config_x":x,"adas_config_y":y}}; the int casts truncate, so
     * 320.9 is sent as 320.
     */
    public void sendConfig(float x, float y) {
        try {
            JSONObject data = new JSONObject();
            data.put("f", "set");

            JSONObject adas = new JSONObject();
            adas.put("adas_config_x", (int) x);
            adas.put("adas_config_y", (int) y);

            data.put("adas", adas);

            ConfigSender.getInstance().send(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDrawView(View view) {
        synchronized (viewLock) {
            drawView = (SVDraw) view;
        }
        setCalibration(calibrationEnabled);
        Log.i("ADAS", "SetSVDrawView mSVDraw = " + drawView);
    }

    /**
     * Queues the results on the overlay's handler: code 2 (calibration cross) while normalDraw is
     * false, code 1 (lanes and cars) otherwise. Results are dropped when no view or handler is
     * present.
     */
    public void postResults(AdasResults results) {
        synchronized (viewLock) {
                if (drawView != null) {
                    if (drawView.getHandlerNoWait() == null) {
                        Log.d("ADAS", "SVDraw's handler is null, do nothing");
                        return;
                    }
                    if (drawView != null) {
                        if (!SVDraw.normalDraw) {
                            Message message = drawView.getHandler().obtainMessage();
                            message.what = 2;
                            message.obj = results;
                            drawView.getHandler().sendMessage(message);
                        } else {
                            Message message = drawView.getHandler().obtainMessage();
                            message.what = 1;
                            message.obj = results;
                            drawView.getHandler().sendMessage(message);
                        }
                    }
                }
            }
    }
    /**
     * Applies and remembers the flag only when a view is attached; otherwise the call has no
     * effect.
     */
    public void setCalibration(boolean enable) {
        if (drawView != null) {
            drawView.setAdasCalibration(enable);
            calibrationEnabled = enable;
        }
    }

    public void sendCalibration(boolean enable) {
        try {
            JSONObject data = new JSONObject();

            data.put("f", "set");
            JSONObject adas = new JSONObject();
            adas.put("adas_calibration", enable);

            data.put("adas", adas);

            ConfigSender.getInstance().send(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
