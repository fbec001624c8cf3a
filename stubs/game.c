/*
 * Stand-in for the game's native library (libgame): the cocos2d-x game is not rebuilt. Each call
 * from Java is logged with android.util.Log under the tag "game"; isUseMyCard answers the Java
 * system property game.useMyCard as an int (absent: 0).
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, int count, jstring *args)
{
	char line[4096];
	size_t len = snprintf(line, sizeof line, "%s(", name);
	for (int i = 0; i < count && len < sizeof line; i++) {
		const char *arg = (*env)->GetStringUTFChars(env, args[i], NULL);
		len += snprintf(line + len, sizeof line - len, "%s%s", i ? ", " : "", arg);
		(*env)->ReleaseStringUTFChars(env, args[i], arg);
	}
	if (len < sizeof line)
		snprintf(line + len, sizeof line - len, ")");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_lanriRix_example_magic2_googlePlayPayOk(JNIEnv *env, jclass c,
		jstring sn, jstring purchase, jstring signature)
{
	jstring args[] = { sn, purchase, signature };
	logCall(env, "googlePlayPayOk", 3, args);
}

JNIEXPORT void JNICALL Java_org_lanriRix_example_magic2_onPayOk(JNIEnv *env, jclass c, jstring sn,
		jstring event, jstring orderId, jstring price, jstring payType, jstring serverId)
{
	jstring args[] = { sn, event, orderId, price, payType, serverId };
	logCall(env, "onPayOk", 6, args);
}

JNIEXPORT jint JNICALL Java_org_lanriRix_example_magic2_isUseMyCard(JNIEnv *env, jclass c)
{
	jclass integer = (*env)->FindClass(env, "java/lang/Integer");
	jmethodID getInteger = (*env)->GetStaticMethodID(env, integer, "getInteger", "(Ljava/lang/String;I)Ljava/lang/Integer;");
	jobject value = (*env)->CallStaticObjectMethod(env, integer, getInteger, (*env)->NewStringUTF(env, "game.useMyCard"), 0);
	return (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, integer, "intValue", "()I"));
}

JNIEXPORT void JNICALL Java_org_lanriRix_example_VedioActivity_openingBattle(JNIEnv *env, jclass c)
{
	logCall(env, "openingBattle", 0, NULL);
}
