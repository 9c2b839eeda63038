/*
 * native-lib: the base URLs of the catalogue and ad-settings server for Constants.baseAppUrl()
 * and Constants.baseAdsUrl(). The address is a setting, never built in: the system property
 * "stickers.base.url", else the environment variable STICKERS_BASE_URL, else this machine.
 */
#include <jni.h>
#include <stdlib.h>

static jstring base_url(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get_property,
            (*env)->NewStringUTF(env, "stickers.base.url"));
    if (value != NULL) {
        return value;
    }
    const char *from_env = getenv("STICKERS_BASE_URL");
    return (*env)->NewStringUTF(env, from_env != NULL ? from_env : "http://127.0.0.1:8080/");
}

JNIEXPORT jstring JNICALL
Java_com_fenrara_stickersforwhatsapp_utils_Constants_baseAppUrl(JNIEnv *env, jclass clazz) {
    return base_url(env);
}

JNIEXPORT jstring JNICALL
Java_com_fenrara_stickersforwhatsapp_utils_Constants_baseAdsUrl(JNIEnv *env, jclass clazz) {
    return base_url(env);
}
