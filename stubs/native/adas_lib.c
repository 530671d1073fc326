/* Stand-in for the native ADAS engine libadas_lib.so (natives of AdasJniInterface and swig_adasJNI). */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MIN_SPEED 7.777778f /* m/s (28 km/h): below it no lanes and no cars are reported */
#define BRIGHT 200          /* a lane marking is brighter than this (mean of the 3 bytes) */
#define DARK 40             /* a car is darker than this */
#define MIN_CAR_PIXELS 50
#define COLLISION_ACC 19.6  /* m/s^2 (2 g) of linear acceleration: motion 9 (collision) */
#define TURN_RATE 5.0       /* deg/s of yaw: turning */

static char data_dir[512];
static struct { float x, y; int calib, ldw, fcw, stopgo; } cfg = {320, 180, 0, 1, 1, 1};
static char user[7][64]; /* version, imei, prodid, carid, userid, usernum, insureid */
static jlong boottime;
static struct lane { int credible; int x[2], y[2]; } lanes[2]; /* left, right */
static int ldw_state, car_num, car_rect[4], fcw_state, stopgo;
static float car_dis;
static pthread_mutex_t results_lock = PTHREAD_MUTEX_INITIALIZER; /* d, b, c run on three threads at once */
static double turn_angle, last_step;

struct det_out { int motion, direction; double turn_angle; };

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static jobject new_obj(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

static void set_int(JNIEnv *env, jobject o, const char *name, int v) {
    (*env)->SetIntField(env, o, field(env, o, name, "I"), v);
}

static void set_obj(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v) {
    (*env)->SetObjectField(env, o, field(env, o, name, sig), v);
}

static void get_str(JNIEnv *env, jobject o, const char *name, char *out, size_t n) {
    jstring s = (jstring) (*env)->GetObjectField(env, o, field(env, o, name, "Ljava/lang/String;"));
    out[0] = 0;
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, n, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }

static int brightness(const unsigned char *px, int w, int x, int y) {
    const unsigned char *p = px + ((size_t) y * w + x) * 3;
    return (p[0] + p[1] + p[2]) / 3;
}

/* Lanes: from the calibrated centre, the first bright pixel to each side on two rows below the horizon. */
static void lane_detect(const unsigned char *px, int w, int h) {
    int cx = clamp((int) cfg.x, 0, w - 1), horizon = clamp((int) cfg.y, 0, h - 1);
    int rows[2] = {(horizon + h) / 2, h - 1}, side, i;
    memset(lanes, 0, sizeof lanes);
    ldw_state = 0;
    for (side = 0; side < 2; side++) {
        struct lane *l = &lanes[side];
        l->credible = 1;
        for (i = 0; i < 2; i++) {
            int x = cx;
            while (x >= 0 && x < w && brightness(px, w, x, rows[i]) <= BRIGHT) x += side ? 1 : -1;
            if (x < 0 || x >= w) l->credible = 0;
            l->x[i] = clamp(x, 0, w - 1);
            l->y[i] = rows[i];
        }
        if (!l->credible) memset(l, 0, sizeof *l);
    }
    /* departure: a lane's near end within an eighth of the width of the centre */
    if (lanes[0].credible && cx - lanes[0].x[1] < w / 8) ldw_state = 1;
    else if (lanes[1].credible && lanes[1].x[1] - cx < w / 8) ldw_state = 2;
}

/* Car: the box of the dark pixels below the horizon; distance from its bottom row (camera 1.3 m high, focal ~ width). */
static void car_detect(const unsigned char *px, int w, int h, float speed) {
    int horizon = clamp((int) cfg.y, 0, h - 1), n = 0, x0 = w, y0 = h, x1 = -1, y1 = -1, x, y;
    for (y = horizon; y < h; y++)
        for (x = 0; x < w; x++)
            if (brightness(px, w, x, y) < DARK) {
                n++;
                if (x < x0) x0 = x;
                if (x > x1) x1 = x;
                if (y < y0) y0 = y;
                y1 = y;
            }
    car_num = 0;
    fcw_state = 0;
    if (n < MIN_CAR_PIXELS) return;
    car_num = 1;
    car_rect[0] = x0; car_rect[1] = y0; car_rect[2] = x1 - x0 + 1; car_rect[3] = y1 - y0 + 1;
    car_dis = 1.3f * w / (y1 + 1 - horizon);
    fcw_state = car_dis < speed * 2.0f; /* closer than 2 s at this speed */
}

static void clear_results(void) {
    memset(lanes, 0, sizeof lanes);
    ldw_state = car_num = fcw_state = 0;
}

static void process(const unsigned char *px, int w, int h, float speed, int lanes_too, int cars_too) {
    pthread_mutex_lock(&results_lock);
    stopgo = speed >= 0 && speed < 1.0f; /* stopped: waiting to go */
    if (speed < MIN_SPEED || !data_dir[0]) { /* or released meanwhile */
        clear_results();
    } else {
        if (lanes_too) lane_detect(px, w, h);
        if (cars_too) car_detect(px, w, h, speed);
    }
    pthread_mutex_unlock(&results_lock);
}

/* d, b, c: one part on a 640x360 RGB frame */
static jint frame_part(JNIEnv *env, jbyteArray buf, float speed, int lanes_too, int cars_too) {
    jbyte *px;
    if (!data_dir[0] || buf == NULL || (*env)->GetArrayLength(env, buf) != 640 * 360 * 3) return -1;
    px = (*env)->GetByteArrayElements(env, buf, NULL);
    process((unsigned char *) px, 640, 360, speed, lanes_too, cars_too);
    (*env)->ReleaseByteArrayElements(env, buf, px, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_a(JNIEnv *env, jclass cls, jstring dir) {
    const char *c;
    int ok;
    if (dir == NULL) return -1;
    c = (*env)->GetStringUTFChars(env, dir, NULL);
    ok = access(c, R_OK | W_OK) == 0;
    snprintf(data_dir, sizeof data_dir, "%s", ok ? c : "");
    (*env)->ReleaseStringUTFChars(env, dir, c);
    clear_results();
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_bb(JNIEnv *env, jclass cls, jobject ctx, jstring key, jstring day) {
    return -1; /* no key is ever accepted */
}

JNIEXPORT jobject JNICALL Java_com_drarilio_adas_AdasJniInterface_f(JNIEnv *env, jclass cls) {
    jobject o = new_obj(env, "com/drarilio/data/AdasConfig");
    (*env)->SetFloatField(env, o, field(env, o, "x", "F"), cfg.x);
    (*env)->SetFloatField(env, o, field(env, o, "y", "F"), cfg.y);
    set_int(env, o, "isCalibCredible", cfg.calib);
    set_int(env, o, "isLdwEnable", cfg.ldw);
    set_int(env, o, "isFcwEnable", cfg.fcw);
    set_int(env, o, "isStopgoEnable", cfg.stopgo);
    return o;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_cc(JNIEnv *env, jclass cls, jobject o) {
    if (o == NULL) return -1;
    cfg.x = (*env)->GetFloatField(env, o, field(env, o, "x", "F"));
    cfg.y = (*env)->GetFloatField(env, o, field(env, o, "y", "F"));
    cfg.calib = (*env)->GetIntField(env, o, field(env, o, "isCalibCredible", "I"));
    cfg.ldw = (*env)->GetIntField(env, o, field(env, o, "isLdwEnable", "I"));
    cfg.fcw = (*env)->GetIntField(env, o, field(env, o, "isFcwEnable", "I"));
    cfg.stopgo = (*env)->GetIntField(env, o, field(env, o, "isStopgoEnable", "I"));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_dd(JNIEnv *env, jclass cls, jobject o) {
    static const char *names[7] = {"version", "imei", "prodid", "carid", "userid", "usernum", "insureid"};
    int i;
    if (o == NULL) return -1;
    for (i = 0; i < 7; i++) get_str(env, o, names[i], user[i], sizeof user[i]);
    boottime = (*env)->GetLongField(env, o, field(env, o, "boottime", "J"));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_e(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&results_lock);
    data_dir[0] = 0;
    clear_results();
    pthread_mutex_unlock(&results_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_d(JNIEnv *env, jclass cls, jbyteArray buf, jfloat speed) {
    return frame_part(env, buf, speed, 1, 0);
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_b(JNIEnv *env, jclass cls, jbyteArray buf, jfloat speed) {
    return frame_part(env, buf, speed, 0, 1);
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_c(JNIEnv *env, jclass cls, jbyteArray buf, jfloat speed) {
    return frame_part(env, buf, speed, 0, 1);
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_p(JNIEnv *env, jclass cls, jbyteArray buf, jint w, jint h, jint size, jfloat speed) {
    jbyte *px;
    if (!data_dir[0] || buf == NULL || w <= 0 || h <= 0 || size != w * h * 3
            || (*env)->GetArrayLength(env, buf) != size) return -1;
    px = (*env)->GetByteArrayElements(env, buf, NULL);
    process((unsigned char *) px, w, h, speed, 1, 1);
    (*env)->ReleaseByteArrayElements(env, buf, px, JNI_ABORT);
    return 0;
}

/* Writes the latest record (user info, GPS, motion) to regular_data.txt in the init folder. */
JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_ff(JNIEnv *env, jclass cls, jobject gps, jint motion, jint direction, jfloat turn, jint oss) {
    char path[600];
    FILE *f;
    if (!data_dir[0] || gps == NULL) return -1;
    snprintf(path, sizeof path, "%s/regular_data.txt", data_dir);
    f = fopen(path, "w");
    if (f == NULL) return -1;
    fprintf(f, "version=%s imei=%s prodid=%s carid=%s userid=%s usernum=%s insureid=%s boottime=%lld"
            " speed=%.2f flag=%d lat=%.6f lon=%.6f time=%lld heading=%.1f motion=%d direction=%d turn=%.1f oss=%d\n",
            user[0], user[1], user[2], user[3], user[4], user[5], user[6], (long long) boottime,
            (*env)->GetFloatField(env, gps, field(env, gps, "speed", "F")),
            (*env)->GetIntField(env, gps, field(env, gps, "flag", "I")),
            (*env)->GetFloatField(env, gps, field(env, gps, "lat", "F")),
            (*env)->GetFloatField(env, gps, field(env, gps, "lon", "F")),
            (long long) (*env)->GetLongField(env, gps, field(env, gps, "time", "J")),
            (*env)->GetFloatField(env, gps, field(env, gps, "heading", "F")),
            motion, direction, turn, oss);
    fclose(f);
    return 0;
}

static jobject new_lane(JNIEnv *env, const struct lane *l) {
    jclass pc = (*env)->FindClass(env, "android/graphics/Point");
    jmethodID pinit = (*env)->GetMethodID(env, pc, "<init>", "(II)V");
    jobjectArray pts = (*env)->NewObjectArray(env, 2, pc, NULL);
    jobject o = new_obj(env, "com/drarilio/data/LaneInfo");
    int i;
    for (i = 0; i < 2; i++)
        (*env)->SetObjectArrayElement(env, pts, i, (*env)->NewObject(env, pc, pinit, l->x[i], l->y[i]));
    set_int(env, o, "isCredible", l->credible);
    set_obj(env, o, "points", "[Landroid/graphics/Point;", pts);
    return o;
}

JNIEXPORT jobject JNICALL Java_com_drarilio_adas_AdasJniInterface_g(JNIEnv *env, jclass cls) {
    jobject o = new_obj(env, "com/drarilio/data/LdwInfo");
    pthread_mutex_lock(&results_lock);
    set_obj(env, o, "left", "Lcom/drarilio/data/LaneInfo;", new_lane(env, &lanes[0]));
    set_obj(env, o, "right", "Lcom/drarilio/data/LaneInfo;", new_lane(env, &lanes[1]));
    set_int(env, o, "state", ldw_state);
    pthread_mutex_unlock(&results_lock);
    return o;
}

JNIEXPORT jobject JNICALL Java_com_drarilio_adas_AdasJniInterface_aa(JNIEnv *env, jclass cls) {
    jobject o = new_obj(env, "com/drarilio/data/FcwInfo");
    jclass cc = (*env)->FindClass(env, "com/drarilio/data/CarInfo");
    jobjectArray cars;
    pthread_mutex_lock(&results_lock);
    cars = (*env)->NewObjectArray(env, car_num, cc, NULL);
    if (car_num > 0) {
        jobject car = new_obj(env, "com/drarilio/data/CarInfo");
        jobject rect = new_obj(env, "com/drarilio/data/RectInt");
        set_int(env, rect, "x", car_rect[0]);
        set_int(env, rect, "y", car_rect[1]);
        set_int(env, rect, "w", car_rect[2]);
        set_int(env, rect, "h", car_rect[3]);
        (*env)->SetFloatField(env, car, field(env, car, "dis", "F"), car_dis);
        set_obj(env, car, "carRect", "Lcom/drarilio/data/RectInt;", rect);
        (*env)->SetObjectArrayElement(env, cars, 0, car);
    }
    set_int(env, o, "state", fcw_state);
    set_int(env, o, "carNum", car_num);
    set_obj(env, o, "car", "[Lcom/drarilio/data/CarInfo;", cars);
    pthread_mutex_unlock(&results_lock);
    return o;
}

JNIEXPORT jint JNICALL Java_com_drarilio_adas_AdasJniInterface_ee(JNIEnv *env, jclass cls) {
    return stopgo;
}

/* XOR with a fixed byte. */
JNIEXPORT jbyteArray JNICALL Java_com_drarilio_adas_AdasJniInterface_encrypt(JNIEnv *env, jclass cls, jbyteArray buf) {
    jsize n = (*env)->GetArrayLength(env, buf), i;
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    for (i = 0; i < n; i++) b[i] ^= 0x5A;
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
    return out;
}

/* Detector (adas.swig) */

JNIEXPORT jint JNICALL Java_adas_swig_swig_1adasJNI_DetectorOutput_1motion_1get(JNIEnv *env, jclass cls, jlong p, jobject owner) {
    return ((struct det_out *) (intptr_t) p)->motion;
}

JNIEXPORT jint JNICALL Java_adas_swig_swig_1adasJNI_DetectorOutput_1direction_1get(JNIEnv *env, jclass cls, jlong p, jobject owner) {
    return ((struct det_out *) (intptr_t) p)->direction;
}

JNIEXPORT jdouble JNICALL Java_adas_swig_swig_1adasJNI_DetectorOutput_1turnAngle_1get(JNIEnv *env, jclass cls, jlong p, jobject owner) {
    return ((struct det_out *) (intptr_t) p)->turn_angle;
}

JNIEXPORT jlong JNICALL Java_adas_swig_swig_1adasJNI_new_1DetectorOutput(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct det_out));
}

JNIEXPORT void JNICALL Java_adas_swig_swig_1adasJNI_delete_1DetectorOutput(JNIEnv *env, jclass cls, jlong p) {
    free((void *) (intptr_t) p);
}

JNIEXPORT jint JNICALL Java_adas_swig_swig_1adasJNI_adas_1jni_1init(JNIEnv *env, jclass cls) {
    turn_angle = 0;
    last_step = 0;
    return 0;
}

/*
 * One step: motion 9 (collision) when the linear acceleration passes 2 g, else 1 when the GPS
 * speed is above 0, else 0; direction 1 left / 2 right while the yaw rate passes 5 deg/s, with
 * the turn angle integrated over the turn.
 */
JNIEXPORT jlong JNICALL Java_adas_swig_swig_1adasJNI_process_1step(JNIEnv *env, jclass cls,
        jdoubleArray accel, jdoubleArray linear, jdoubleArray gyro, jdoubleArray gps) {
    struct det_out *o = calloc(1, sizeof *o);
    double l[3], g[3], p[6], now, dt;
    struct timespec ts;
    (*env)->GetDoubleArrayRegion(env, linear, 0, 3, l);
    (*env)->GetDoubleArrayRegion(env, gyro, 0, 3, g);
    (*env)->GetDoubleArrayRegion(env, gps, 0, 6, p);
    clock_gettime(CLOCK_MONOTONIC, &ts);
    now = ts.tv_sec + ts.tv_nsec / 1e9;
    dt = last_step > 0 && now - last_step < 1 ? now - last_step : 0;
    last_step = now;
    if (fabs(g[2]) > TURN_RATE) {
        turn_angle += g[2] * dt;
        o->direction = g[2] > 0 ? 1 : 2;
    } else {
        turn_angle = 0;
    }
    o->turn_angle = turn_angle;
    o->motion = sqrt(l[0] * l[0] + l[1] * l[1] + l[2] * l[2]) > COLLISION_ACC ? 9 : p[4] > 0 ? 1 : 0;
    return (jlong) (intptr_t) o;
}
