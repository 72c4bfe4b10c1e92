/*
 * Stand-in for the RTSP player library librtsp-player (com.welnorel.player.RtspPlayer's natives),
 * which is not available. It keeps the URL and the view size, and decodes nothing: startPlay
 * reports no start (no frame ever comes), and stopPlay calls RtspPlayer.stopPlayCallback at once,
 * as the player does when its stream has stopped.
 */
#include <jni.h>
#include <stdio.h>

static char url[1024];

JNIEXPORT void JNICALL Java_com_welnorel_player_RtspPlayer_Jniinit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_welnorel_player_RtspPlayer_JnisetViewLayoutParam(JNIEnv *env, jclass cls,
        jint x, jint y, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_welnorel_player_RtspPlayer_JnisetPlayUrl(JNIEnv *env, jclass cls, jstring value) {
    const char *chars;
    url[0] = 0;
    if (value != NULL) {
        chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(url, sizeof url, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

JNIEXPORT jint JNICALL Java_com_welnorel_player_RtspPlayer_JnistartPlay(JNIEnv *env, jclass cls) {
    return url[0] != 0 ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_welnorel_player_RtspPlayer_JnistopPlay(JNIEnv *env, jclass cls) {
    jmethodID callback = (*env)->GetStaticMethodID(env, cls, "stopPlayCallback", "()V");
    if (callback != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, callback);
    }
}

JNIEXPORT void JNICALL Java_com_welnorel_player_RtspPlayer_Jnirender(JNIEnv *env, jclass cls) {
}
