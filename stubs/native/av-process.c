/*
 * Stand-in for the native library "av-process" of cn.renlario.aoniplayer.AVProcess (an ffmpeg
 * build on the phone). It hands the work to the ffmpeg program on the PATH:
 *  - runCmd(argc, argv): runs argv (an ffmpeg command line, argv[0] = "ffmpeg") and returns when
 *    ffmpeg has finished, so the output file is complete when the Java caller goes on.
 *  - idr2Jpg(buf, offset, length, jpgPath, width, height): decodes the H.264 key frame held in
 *    buf[offset, offset + length) (CacheManager passes the payload's offset and length) and writes
 *    it to jpgPath as a baseline JPEG of width x height. Returns 0 on success, -1 on failure.
 */
#include <jni.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/wait.h>
#include <fcntl.h>
#include <unistd.h>

extern char **environ;

/*
 * Runs argv (NULL-terminated) with stdin and stdout on /dev/null and returns ffmpeg's exit status.
 * ffmpeg's messages are kept aside and passed on to stderr only when it fails.
 */
static int run_ffmpeg(char **argv) {
    posix_spawn_file_actions_t actions;
    pid_t pid;
    int status = -1;
    char log[] = "/tmp/av-process-XXXXXX", buf[4096];
    int fd = mkstemp(log);
    ssize_t n;
    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
    posix_spawn_file_actions_addopen(&actions, 1, "/dev/null", O_WRONLY, 0);
    if (fd >= 0) {
        posix_spawn_file_actions_adddup2(&actions, fd, 2);
    }
    if (posix_spawnp(&pid, "ffmpeg", &actions, NULL, argv, environ) == 0) {
        while (waitpid(pid, &status, 0) < 0) {
        }
        status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    }
    posix_spawn_file_actions_destroy(&actions);
    if (fd >= 0) {
        if (status != 0 && lseek(fd, 0, SEEK_SET) == 0) {
            while ((n = read(fd, buf, sizeof(buf))) > 0 && write(2, buf, n) == n) {
            }
        }
        close(fd);
        unlink(log);
    }
    return status;
}

JNIEXPORT void JNICALL Java_cn_renlario_aoniplayer_AVProcess_runCmd(JNIEnv *env, jclass cls, jint argc,
                                                                     jobjectArray args) {
    char **argv = calloc(argc + 1, sizeof(char *));
    int i;
    for (i = 0; i < argc; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, arg, chars);
        (*env)->DeleteLocalRef(env, arg);
    }
    run_ffmpeg(argv);
    for (i = 0; i < argc; i++) {
        free(argv[i]);
    }
    free(argv);
}

JNIEXPORT jint JNICALL Java_cn_renlario_aoniplayer_AVProcess_idr2Jpg(JNIEnv *env, jclass cls, jbyteArray idr,
                                                                      jint offset, jint length, jstring jpgPath,
                                                                      jint width, jint height) {
    jsize size = (*env)->GetArrayLength(env, idr);
    const char *path;
    char h264[4096], scale[64];
    jbyte *bytes;
    FILE *out;
    int written, result = -1;
    struct stat st;
    if (offset < 0 || length <= 0 || offset + length > size) {
        return -1;
    }
    path = (*env)->GetStringUTFChars(env, jpgPath, NULL);
    snprintf(h264, sizeof(h264), "%s.h264", path);
    snprintf(scale, sizeof(scale), "scale=%d:%d", width, height);
    bytes = (*env)->GetByteArrayElements(env, idr, NULL);
    out = fopen(h264, "wb");
    written = out != NULL && fwrite(bytes + offset, 1, length, out) == (size_t) length;
    if (out != NULL) {
        fclose(out);
    }
    (*env)->ReleaseByteArrayElements(env, idr, bytes, JNI_ABORT);
    if (written) {
        char *argv[] = {"ffmpeg", "-loglevel", "error", "-f", "h264", "-i", h264, "-frames:v", "1", "-vf", scale,
                        "-pix_fmt", "yuvj420p", "-f", "image2", "-c:v", "mjpeg", (char *) path, "-y", NULL};
        if (run_ffmpeg(argv) == 0 && stat(path, &st) == 0 && st.st_size > 0) {
            result = 0;
        }
    }
    unlink(h264);
    (*env)->ReleaseStringUTFChars(env, jpgPath, path);
    return result;
}
