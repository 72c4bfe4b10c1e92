/*
 * Stand-in for the dash cam control library libCarControl, the native part of
 * cn.renlario.httpcontrolutil.CarControl, which is not available. It talks to the recorder
 * stand-in (stubs/recorder/recorder.py) over TCP:
 *  - SendCommand: one connection per command, the request line
 *    {"msg_id":n,"param1":..,"param2":..,"param3":..,"client":<heartbeat extra>}; the reply is all
 *    that is read until the recorder closes. An empty or oversized reply is a failure (-1).
 *  - StartHeart: a thread keeps a link, sends {"extra":..,"ssid":..}, calls
 *    CallJavaHeartBeatConnectOk on the recorder's first {"heartbeat":..} line (ConnectFail when it
 *    cannot connect or nothing comes), hands every line with a "type" to CallJavaNotification, and
 *    calls CallJavaHeartBeatDisconnect when the link drops, or when StopHeart ends it while the app
 *    still counts the recorder as connected.
 *  - SetDataParam / SendData: each SendData is one line to the data address.
 * Every port is moved by the Java system property cardv.portOffset (default 0), so that port 80
 * needs no root.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define COMMAND_TIMEOUT_S 15
#define HEARTBEAT_TIMEOUT_S 5
#define DATA_TIMEOUT_S 1

struct heart {
    char host[256];
    int port;
    char hello[1024];
    int fd;
    volatile int stopped;
};

struct text {
    char *p;
    size_t len, cap;
};

static JavaVM *vm;
static jclass car;              /* CarControl, kept from the first native call */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct heart *current;   /* the running heartbeat link */
static char client[256];        /* its extra, sent with each command */
static char data_host[256];
static int data_port = -1;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static void add(struct text *t, const char *s, size_t n) {
    if (t->len + n + 1 > t->cap) {
        t->cap = (t->len + n + 1) * 2;
        t->p = realloc(t->p, t->cap);
    }
    memcpy(t->p + t->len, s, n);
    t->len += n;
    t->p[t->len] = 0;
}

/* s as a JSON string, or null */
static void add_json(struct text *t, const char *s) {
    char esc[8];
    if (s == NULL) {
        add(t, "null", 4);
        return;
    }
    add(t, "\"", 1);
    for (; *s; s++) {
        if (*s == '"' || *s == '\\') {
            esc[0] = '\\';
            esc[1] = *s;
            add(t, esc, 2);
        } else if ((unsigned char) *s < 0x20) {
            snprintf(esc, sizeof esc, "\\u%04x", *s);
            add(t, esc, 6);
        } else {
            add(t, s, 1);
        }
    }
    add(t, "\"", 1);
}

/* a malloc'd copy, or NULL for null */
static char *utf(JNIEnv *env, jstring s) {
    const char *chars;
    char *copy;
    if (s == NULL) {
        return NULL;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static void call_java(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    jmethodID method = (*env)->GetStaticMethodID(env, car, name, sig);
    if (method != NULL) {
        va_start(args, sig);
        (*env)->CallStaticVoidMethodV(env, car, method, args);
        va_end(args);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static int java_connected(JNIEnv *env) {
    jfieldID field = (*env)->GetStaticFieldID(env, car, "IsConnected", "Ljava/util/concurrent/atomic/AtomicBoolean;");
    jobject flag = (*env)->GetStaticObjectField(env, car, field);
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, flag), "get", "()Z");
    return (*env)->CallBooleanMethod(env, flag, get);
}

static int port_offset(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    char *value = utf(env, (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, "cardv.portOffset")));
    int offset = value != NULL ? atoi(value) : 0;
    free(value);
    return offset;
}

/* a connected socket (bound to the phone's Wi-Fi network by CarControl first), or -1 */
static int connect_to(JNIEnv *env, const char *host, int port, int timeout_s) {
    struct addrinfo hints = {0}, *addr;
    struct timeval tv = {timeout_s, 0};
    struct pollfd pfd;
    char service[16];
    int fd, flags, err = -1;
    socklen_t len = sizeof err;
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (getaddrinfo(host, service, &hints, &addr) != 0) {
        return -1;
    }
    fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd >= 0) {
        call_java(env, "CallBindSocketToWifiNetwork", "(I)V", fd);
        flags = fcntl(fd, F_GETFL);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        if (connect(fd, addr->ai_addr, addr->ai_addrlen) == 0) {
            err = 0;
        } else if (errno == EINPROGRESS) {
            pfd.fd = fd;
            pfd.events = POLLOUT;
            if (poll(&pfd, 1, timeout_s * 1000) == 1) {
                getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
            }
        }
        fcntl(fd, F_SETFL, flags);
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
        if (err != 0) {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(addr);
    return fd;
}

static void keep_class(JNIEnv *env, jclass cls) {
    if (car == NULL) {
        car = (*env)->NewGlobalRef(env, cls);
    }
}

JNIEXPORT jint JNICALL Java_cn_renlario_httpcontrolutil_CarControl_SendCommand(JNIEnv *env, jclass cls,
        jstring ip, jint port, jint msg_id, jstring param1, jstring param2, jstring param3,
        jbyteArray recv_data, jint recv_size, jintArray recv_result) {
    jstring params[3] = {param1, param2, param3};
    struct text req = {0};
    char head[32], *value, *host, *reply;
    int fd, i, n = 0, total = 0, result = -1;
    keep_class(env, cls);
    host = utf(env, ip);
    if (host == NULL) {
        return -1;
    }
    snprintf(head, sizeof head, "{\"msg_id\":%d", msg_id);
    add(&req, head, strlen(head));
    for (i = 0; i < 3; i++) {
        snprintf(head, sizeof head, ",\"param%d\":", i + 1);
        add(&req, head, strlen(head));
        value = utf(env, params[i]);
        add_json(&req, value);
        free(value);
    }
    add(&req, ",\"client\":", 10);
    pthread_mutex_lock(&lock);
    add_json(&req, client);
    pthread_mutex_unlock(&lock);
    add(&req, "}\n", 2);
    reply = malloc(recv_size + 1);
    fd = connect_to(env, host, port + port_offset(env), COMMAND_TIMEOUT_S);
    if (fd >= 0 && send(fd, req.p, req.len, MSG_NOSIGNAL) == (ssize_t) req.len) {
        while (total <= recv_size && (n = recv(fd, reply + total, recv_size + 1 - total, 0)) > 0) {
            total += n;
        }
        if (n >= 0 && total > 0 && total <= recv_size) {
            (*env)->SetByteArrayRegion(env, recv_data, 0, total, (jbyte *) reply);
            (*env)->SetIntArrayRegion(env, recv_result, 0, 1, &total);
            result = 0;
        }
    }
    if (fd >= 0) {
        close(fd);
    }
    free(reply);
    free(req.p);
    free(host);
    return result;
}

static void *heart_run(void *arg) {
    struct heart *h = arg;
    JNIEnv *env;
    jstring text;
    char line[4096], *end;
    int fd, n, used = 0, connected = 0;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    fd = connect_to(env, h->host, h->port, HEARTBEAT_TIMEOUT_S);
    pthread_mutex_lock(&lock);
    h->fd = fd;
    if (h->stopped && fd >= 0) {
        shutdown(fd, SHUT_RDWR);
    }
    pthread_mutex_unlock(&lock);
    if (fd >= 0 && send(fd, h->hello, strlen(h->hello), MSG_NOSIGNAL) > 0) {
        while ((n = recv(fd, line + used, sizeof line - 1 - used, 0)) > 0) {
            used += n;
            line[used] = 0;
            while ((end = strchr(line, '\n')) != NULL) {
                *end = 0;
                if (!connected && strstr(line, "\"heartbeat\"") != NULL) {
                    connected = 1;
                    call_java(env, "CallJavaHeartBeatConnectOk", "()V");
                } else if (strstr(line, "\"type\"") != NULL) {
                    text = (*env)->NewStringUTF(env, line);
                    call_java(env, "CallJavaNotification", "(Ljava/lang/String;)V", text);
                    (*env)->DeleteLocalRef(env, text);
                }
                used -= end + 1 - line;
                memmove(line, end + 1, used + 1);
            }
            if (used == sizeof line - 1) {
                used = 0;   /* a line too long to keep is dropped */
            }
        }
    }
    if (!connected) {
        if (!h->stopped) {
            call_java(env, "CallJavaHeartBeatConnectFail", "()V");
        }
    } else if (!h->stopped || java_connected(env)) {
        call_java(env, "CallJavaHeartBeatDisconnect", "()V");
    }
    pthread_mutex_lock(&lock);
    if (current == h) {
        current = NULL;
        client[0] = 0;
    }
    pthread_mutex_unlock(&lock);
    if (fd >= 0) {
        close(fd);
    }
    free(h);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void stop_heart(void) {
    pthread_mutex_lock(&lock);
    if (current != NULL) {
        current->stopped = 1;
        if (current->fd >= 0) {
            shutdown(current->fd, SHUT_RDWR);
        }
        current = NULL;
        client[0] = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_cn_renlario_httpcontrolutil_CarControl_StartHeart(JNIEnv *env, jclass cls,
        jstring ip, jint port, jstring extra, jstring ssid) {
    struct heart *h;
    struct text hello = {0};
    pthread_t thread;
    char *host = utf(env, ip), *e = utf(env, extra), *s = utf(env, ssid);
    int result = -1;
    keep_class(env, cls);
    stop_heart();   /* a link still starting is given up */
    if (host != NULL) {
        h = calloc(1, sizeof *h);
        snprintf(h->host, sizeof h->host, "%s", host);
        h->port = port + port_offset(env);
        h->fd = -1;
        add(&hello, "{\"extra\":", 9);
        add_json(&hello, e);
        add(&hello, ",\"ssid\":", 8);
        add_json(&hello, s);
        add(&hello, "}\n", 2);
        snprintf(h->hello, sizeof h->hello, "%s", hello.p);
        pthread_mutex_lock(&lock);
        current = h;
        snprintf(client, sizeof client, "%s", e != NULL ? e : "");
        pthread_mutex_unlock(&lock);
        if (pthread_create(&thread, NULL, heart_run, h) == 0) {
            pthread_detach(thread);
            result = 0;
        } else {
            stop_heart();
            free(h);
        }
    }
    free(hello.p);
    free(host);
    free(e);
    free(s);
    return result;
}

JNIEXPORT jint JNICALL Java_cn_renlario_httpcontrolutil_CarControl_StopHeart(JNIEnv *env, jclass cls) {
    keep_class(env, cls);
    stop_heart();
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_renlario_httpcontrolutil_CarControl_SetDataParam(JNIEnv *env, jclass cls,
        jstring name, jint value) {
    char *host = utf(env, name);
    keep_class(env, cls);
    pthread_mutex_lock(&lock);
    snprintf(data_host, sizeof data_host, "%s", host != NULL ? host : "");
    data_port = host != NULL ? value : -1;
    pthread_mutex_unlock(&lock);
    free(host);
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_renlario_httpcontrolutil_CarControl_SendData(JNIEnv *env, jclass cls,
        jstring data, jint length) {
    char host[256], *text;
    int port, fd, result = -1;
    keep_class(env, cls);
    pthread_mutex_lock(&lock);
    snprintf(host, sizeof host, "%s", data_host);
    port = data_port;
    pthread_mutex_unlock(&lock);
    if (port < 0 || (fd = connect_to(env, host, port + port_offset(env), DATA_TIMEOUT_S)) < 0) {
        return -1;
    }
    text = utf(env, data);
    if (text != NULL && send(fd, text, strlen(text), MSG_NOSIGNAL) == (ssize_t) strlen(text)
            && send(fd, "\n", 1, MSG_NOSIGNAL) == 1) {
        result = length;
    }
    free(text);
    close(fd);
    return result;
}
