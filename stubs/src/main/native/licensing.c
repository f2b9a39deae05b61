/*
 * Stand-in for the native Pilz license manager (licensing.dll), which is not served. Built as
 * liblicensing.so for com.dravera.ie.common.licensing.IPilzLicenseManagerProxy. It has no license
 * data behind it, so it refuses every license: nothing opens, nothing is valid, nothing updates.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_init(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_releasePeer(JNIEnv *env, jobject self) {
}

JNIEXPORT jboolean JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_VerifyUpdateLicense(JNIEnv *env, jobject self,
        jstring fileName, jstring keyStatic, jstring keyDynamic, jboolean isStaticKeyValid) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_checkLicenseValid(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_updateFreeFields__Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jobject self, jstring fileName, jstring keyStatic) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_updateFreeFields__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jobject self, jstring fileName, jstring keyStatic, jstring keyDynamic, jstring freeText) {
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_getLicenseProperties(JNIEnv *env, jobject self) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_openLicense(JNIEnv *env, jobject self, jstring fileName) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_closeLicense(JNIEnv *env, jobject self) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_dravera_ie_common_licensing_IPilzLicenseManagerProxy_encrypt(JNIEnv *env, jobject self, jstring input) {
    return NULL;
}
