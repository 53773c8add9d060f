/*
 * STAND-IN for the native game engine (libRSEngine), which is not rebuilt here. Each native
 * method prints one line, its name and arguments, through Java's System.out, and returns the
 * plain default (false, 0, null).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Up to four string arguments of one call are held at once. */
static const char *str(JNIEnv *env, jstring s)
{
    static __thread char buf[4][1024];
    static __thread int next = 0;
    char *b = buf[next++ % 4];
    if (s == NULL)
        return "null";
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(b, sizeof buf[0], "\"%s\"", utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return b;
}

#define NI(name) JNICALL Java_com_lanmenix_RSEngine_NativeInterface_##name
#define B(v) ((v) ? "true" : "false")

JNIEXPORT void NI(nativeInit)(JNIEnv *env, jclass c, jstring path) { say(env, "RSEngine nativeInit(%s)", str(env, path)); }
JNIEXPORT void NI(nativeResize)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "RSEngine nativeResize(%d, %d)", w, h); }
JNIEXPORT void NI(nativeRender)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeRender()"); }
JNIEXPORT void NI(nativeAddResourceContainer)(JNIEnv *env, jclass c, jstring path, jint offset, jint length)
{ say(env, "RSEngine nativeAddResourceContainer(%s, %d, %d)", str(env, path), offset, length); }
JNIEXPORT void NI(nativeOnCreate)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnCreate()"); }
JNIEXPORT void NI(nativeOnStart)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnStart()"); }
JNIEXPORT void NI(nativeOnStartChecked)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnStartChecked()"); }
JNIEXPORT void NI(nativeOnResume)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnResume()"); }
JNIEXPORT void NI(nativeOnResumeChecked)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnResumeChecked()"); }
JNIEXPORT void NI(nativeOnPause)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnPause()"); }
JNIEXPORT void NI(nativeOnStop)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnStop()"); }
JNIEXPORT void NI(nativeOnDestroy)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnDestroy()"); }
JNIEXPORT jboolean NI(nativeOnBackPressed)(JNIEnv *env, jclass c) { say(env, "RSEngine nativeOnBackPressed()"); return JNI_FALSE; }
JNIEXPORT void NI(nativeAccelerometerEvent)(JNIEnv *env, jclass c, jlong t, jfloat x, jfloat y, jfloat z, jboolean shake)
{ say(env, "RSEngine nativeAccelerometerEvent(%lld, %.3f, %.3f, %.3f, %s)", (long long)t, x, y, z, B(shake)); }
JNIEXPORT void NI(nativeInAppPurchaseResult)(JNIEnv *env, jclass c, jstring product, jstring result, jstring data)
{ say(env, "RSEngine nativeInAppPurchaseResult(%s, %s, %s)", str(env, product), str(env, result), str(env, data)); }
JNIEXPORT void NI(nativeAvailableProductsStatus)(JNIEnv *env, jclass c, jint status, jstring product, jstring title, jstring description, jstring price, jfloat value)
{ say(env, "RSEngine nativeAvailableProductsStatus(%d, %s, %s, %s, %s, %.2f)", status, str(env, product), str(env, title), str(env, description), str(env, price), value); }
JNIEXPORT void NI(nativeGameCenterRankCallback)(JNIEnv *env, jclass c, jboolean success, jstring category, jstring player, jlong score, jint rank)
{ say(env, "RSEngine nativeGameCenterRankCallback(%s, %s, %s, %lld, %d)", B(success), str(env, category), str(env, player), (long long)score, rank); }
JNIEXPORT void NI(nativeHttpRequestHandler)(JNIEnv *env, jclass c, jboolean success, jstring rid, jint status, jstring error, jbyteArray data, jstring headers)
{
    char body[1024] = "null";
    if (data != NULL) {
        jsize n = (*env)->GetArrayLength(env, data);
        if (n > (jsize)sizeof body - 3)
            n = sizeof body - 3;
        body[0] = '"';
        (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)body + 1);
        body[n + 1] = '"';
        body[n + 2] = 0;
    }
    say(env, "RSEngine nativeHttpRequestHandler(%s, %s, %d, %s, %s, %s)", B(success), str(env, rid), status, str(env, error), body, str(env, headers));
}
JNIEXPORT void NI(nativeFacebookRequestLoaded)(JNIEnv *env, jclass c, jstring rid, jstring result)
{ say(env, "RSEngine nativeFacebookRequestLoaded(%s, %s)", str(env, rid), str(env, result)); }
JNIEXPORT void NI(nativeFacebookRequestFailed)(JNIEnv *env, jclass c, jstring rid, jint code, jstring message)
{ say(env, "RSEngine nativeFacebookRequestFailed(%s, %d, %s)", str(env, rid), code, str(env, message)); }
JNIEXPORT void NI(nativeFacebookRequestCancelled)(JNIEnv *env, jclass c, jstring rid)
{ say(env, "RSEngine nativeFacebookRequestCancelled(%s)", str(env, rid)); }

/* The RSUtils wrappers' callbacks. */
#define RU(cls, name) JNICALL Java_com_lanmenix_RSUtils_##cls##_##name
JNIEXPORT void RU(RSUtilsMopubBanner, nativeBannerOnPresentAd)(JNIEnv *env, jclass c) { say(env, "RSEngine RSUtilsMopubBanner.nativeBannerOnPresentAd()"); }
JNIEXPORT void RU(RSUtilsMopubBanner, nativeCallback)(JNIEnv *env, jclass c, jstring e) { say(env, "RSEngine RSUtilsMopubBanner.nativeCallback(%s)", str(env, e)); }
JNIEXPORT void RU(RSUtilsMopubInterstitial, nativeCallback)(JNIEnv *env, jclass c, jstring e) { say(env, "RSEngine RSUtilsMopubInterstitial.nativeCallback(%s)", str(env, e)); }
JNIEXPORT void RU(RSUtilsAmazonAd, nativeCallback)(JNIEnv *env, jclass c, jstring e) { say(env, "RSEngine RSUtilsAmazonAd.nativeCallback(%s)", str(env, e)); }
JNIEXPORT void RU(RSUtilsGameHousePromotion, nativeCallback)(JNIEnv *env, jclass c, jstring e) { say(env, "RSEngine RSUtilsGameHousePromotion.nativeCallback(%s)", str(env, e)); }
