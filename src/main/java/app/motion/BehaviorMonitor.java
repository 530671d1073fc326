/*
 * Wires sensors, GPS and the native detector together for driving-behavior detection. start,
 * normally reached through scheduleStart, initializes the native library, registers GPS,
 * accelerometer and gyroscope listeners that write into the package-private arrays below, then
 * launches a worker thread running SampleLoop. Sensor data in those arrays is guarded by lock, and
 * results and forwarded events go to the listeners given to setListeners.
 */
package app.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import adas.swig.DetectorApi;
import adas.swig.DetectorOutput;
import com.drarilio.adas.AdasUtils;

/**
 *
  驾驶行为 加速度/陀螺仪/定位
 *
 */
public class BehaviorMonitor {
    private static String logTag = "adas_behavior";
    private SensorManager sensorManager;
    private Sensor accelSensor;
    private SensorEventListener accelListener;
    LocationManager locationManager;
    private LocationListener gpsListener;
    private Sensor gyroSensor;
    private SensorEventListener gyroListener;
    private Thread workerThread;

    static { System.loadLibrary("adas_lib"); }

    /**
     * Monitor shared by the sensor callbacks and the worker thread; both sensor listeners call
     * notifyAll on it after each write.
     */
    Object lock = new Object();
    SensorEventListener externalAccelListener;
    double[] linearAcc = new double[3];
    double[] rawAccel = new double[3];
    double[] gyro = new double[3];
    boolean filterEnabled = true;
    float[] gravity = {0,0,0};
    /**
     * Steady gravity samples still needed; while positive and filtering is on, the worker skips
     * every sample.
     */
    int stillCount = 20;
    int sampleCount=0;
    double magnitudeAvg = 0;

    /**
     * Reset to 0 by GpsListener on each fix; SampleLoop zeroes speed above 16 and marks it -1
     * above 360.
     */
    long gpsAgeMs = 0;
    // Remapped sensor values and GPS data handed to the native detector
    double[] accelOut = new double[3];
    double[] linearOut = new double[3];
    double[] gyroDegOut = new double[3];
    double[] gpsData = new double[6];
    SensorEventListener externalGyroListener;
    SensorEventListener linearAccelListener;
    Runnable sampleTask = new SampleLoop(this);
    ResultListener resultListener;

    boolean running;
    Context context;
    /**
     * Any argument may be null; the sensor forwarders and the worker check for null before
     * calling.
     */
    public void setListeners(ResultListener resultListener, SensorEventListener accListener, SensorEventListener linearAccListener, SensorEventListener gyroListener){
        this.resultListener = resultListener;
        this.externalAccelListener=accListener;
        this.linearAccelListener=linearAccListener;
        this.externalGyroListener=gyroListener;
    }
    public void scheduleStart(Context ctx){
        // Runs start on the main looper, whose thread then receives GPS callbacks, because
        // requestLocationUpdates without a looper argument delivers on the calling thread's
        // looper.
        new Handler(ctx.getMainLooper()).post(new InitTask(this, ctx));
    }
    static int updateIntervalMs=40;

    public void start(Context ctx){
	 // initialized is static, so only the first successful start in the process proceeds; a null
	 // context returns before it is set, so a later call can still start.
	 if(true==initialized) return;
	
        if(ctx==null) {
            Log.e(logTag, "input Context ctx is null; lib not running");
            return;
        }
        context=ctx.getApplicationContext();
        if(context==null) {
            Log.e(logTag, "m_context=ctx.getApplicationContext(); lib not running");
            return;
        }
        initialized=true;
        AdasUtils.logWithTag(logTag, "adas so init 2 0");
	 // Runs before the worker thread that calls DetectorApi.processStep is started.
	 DetectorApi.init();
        AdasUtils.log( "adas so init 2 1");

        startGpsUpdates();

        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        startAccelerometer();
        startGyroscope();
        AdasUtils.log("adas so init 2 2");

        workerThread = new Thread(sampleTask);
        // Set before start so the loop's first check sees true.
        running=true;
        workerThread.start();
        AdasUtils.log("adas so init 2 3");
    }

    private void startGpsUpdates() {
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        gpsListener = new GpsListener(this);
        // Updates come at most every 1000 ms and only after 1 m of movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, gpsListener);
    }

    private void startGyroscope() {
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        gyroListener = new GyroListener(this);

        sensorManager.registerListener(gyroListener, gyroSensor, sensorDelay);
    }
    private static int sensorDelay = SensorManager.SENSOR_DELAY_UI;
    private void startAccelerometer() {
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        accelListener = new AccelListener(this);

        sensorManager.registerListener(accelListener, accelSensor, sensorDelay);
    }

    public interface ResultListener{
        void onResult(DetectorOutput detectorOutput);
    }
    static boolean  initialized=false;
}
