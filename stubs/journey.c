/*
 * Stand-in for the native game library libJourney, which is not to be had: each native method of
 * com.valvirio.bdfejpn.Activity only logs its name and arguments through android.util.Log (tag Journey).
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *msg) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Journey"), (*env)->NewStringUTF(env, msg));
}

#define CALLBACK(name) \
	JNIEXPORT void JNICALL Java_com_valvirio_bdfejpn_Activity_##name(JNIEnv *env, jobject self) { say(env, #name "()"); }
#define CALLBACK_INT(name) \
	JNIEXPORT void JNICALL Java_com_valvirio_bdfejpn_Activity_##name(JNIEnv *env, jobject self, jint arg) { \
		char msg[64]; \
		snprintf(msg, sizeof msg, #name "(%d)", arg); \
		say(env, msg); \
	}

CALLBACK(CreateCallback)
CALLBACK(BackCallback)
CALLBACK(DestroyCallback)
CALLBACK(PauseCallback)
CALLBACK(ResumeCallback)
CALLBACK_INT(GameCenterLoginCheck)
CALLBACK_INT(SaveGameCenterState)

JNIEXPORT void JNICALL Java_com_valvirio_bdfejpn_Activity_SetAdvertiseID(JNIEnv *env, jobject self) {
	jclass activity = (*env)->GetObjectClass(env, self);
	jstring id = (*env)->GetStaticObjectField(env, activity,
			(*env)->GetStaticFieldID(env, activity, "advId", "Ljava/lang/String;"));
	jint enable = (*env)->GetStaticIntField(env, activity, (*env)->GetStaticFieldID(env, activity, "advEnable", "I"));
	const char *chars = id ? (*env)->GetStringUTFChars(env, id, NULL) : NULL;
	char msg[256];
	snprintf(msg, sizeof msg, "SetAdvertiseID() advId=%s advEnable=%d", chars ? chars : "null", enable);
	if (chars) (*env)->ReleaseStringUTFChars(env, id, chars);
	say(env, msg);
}

JNIEXPORT void JNICALL Java_com_valvirio_bdfejpn_Activity_ActivityResultCallback(JNIEnv *env, jobject self,
		jint requestCode, jint resultCode, jobject data) {
	char msg[96];
	snprintf(msg, sizeof msg, "ActivityResultCallback(%d, %d, %s)", requestCode, resultCode, data ? "intent" : "null");
	say(env, msg);
}
