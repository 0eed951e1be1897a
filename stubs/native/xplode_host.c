/*
 * Stand-in for the native game that hosts the SDK (the engine itself is not rebuilt here): a JNI
 * library that implements the native callbacks of com.quaderia.sdk.XplodeNativeListener and
 * records each call, one line per call, so that com.quaderia.stub.NativeHost can hand them back.
 * The build compiles it with gcc into target/native/libxplode_host.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

static char calls[16384];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void record(JNIEnv *env, const char *name, jstring breakpoint, const char *arg) {
	const char *text = breakpoint == NULL ? NULL : (*env)->GetStringUTFChars(env, breakpoint, NULL);
	pthread_mutex_lock(&lock);
	size_t used = strlen(calls);
	snprintf(calls + used, sizeof calls - used, "%s(%s%s%s)\n", name, text == NULL ? "" : text,
			text != NULL && arg != NULL ? "," : "", arg == NULL ? "" : arg);
	pthread_mutex_unlock(&lock);
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, breakpoint, text);
	}
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionFailed(JNIEnv *env, jclass cls, jstring breakpoint) {
	record(env, "promotionFailed", breakpoint, NULL);
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionCancelled(JNIEnv *env, jclass cls, jstring breakpoint) {
	record(env, "promotionCancelled", breakpoint, NULL);
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionClosed(JNIEnv *env, jclass cls, jstring breakpoint) {
	record(env, "promotionClosed", breakpoint, NULL);
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_sdkInitialized(JNIEnv *env, jclass cls, jboolean result) {
	record(env, "sdkInitialized", NULL, result ? "true" : "false");
}

/* The game lets every promotion be presented. */
JNIEXPORT jboolean JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionPresent(JNIEnv *env, jclass cls, jstring breakpoint) {
	record(env, "promotionPresent", breakpoint, NULL);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionNativeEvent(JNIEnv *env, jclass cls, jstring breakpoint, jint eventId) {
	char id[16];
	snprintf(id, sizeof id, "%d", (int) eventId);
	record(env, "promotionNativeEvent", breakpoint, id);
}

JNIEXPORT jstring JNICALL Java_com_quaderia_stub_NativeHost_calls(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	jstring result = (*env)->NewStringUTF(env, calls);
	pthread_mutex_unlock(&lock);
	return result;
}
