/* Stand-in for the native libMakSekure (see README). The real one hides the ad service's address;
 * this one returns the system property "maksekure.url", which the start and the tests point at the
 * ad-service stand-in on this machine ("" when unset). */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_mirirex_pip_photo_collage_maker_MitUtils_LoadMakSekure_ApplockAdsService(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "maksekure.url"), (*env)->NewStringUTF(env, ""));
}
