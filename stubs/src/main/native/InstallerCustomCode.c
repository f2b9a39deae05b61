/*
 * Stand-in for the native application lock of the custom code library (InstallerCustomCode.dll),
 * which needs Windows and is not served. Built as libInstallerCustomCode.so for
 * com.zerog.ia.customcode.util.PilzAppLock. A running instance of an application holds a slot
 * file <tmp>/InstallerCustomCode/<app>.<n> that holds its process id; slots of processes that
 * have ended count as free.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define SUCCESS 0
#define ALREADY_LOCKED -1
#define LOCK_FAILED -2
#define MAX_LOCKED -3

static char held[4096];
static int sharedValue;

static const char *lockDir(void) {
    static char dir[1024];
    const char *tmp = getenv("TMPDIR");
    snprintf(dir, sizeof dir, "%s/InstallerCustomCode", tmp && *tmp ? tmp : "/tmp");
    mkdir(dir, 0777);
    return dir;
}

/* The process id in a slot file, 0 when it cannot be read. */
static long slotOwner(const char *path) {
    long pid = 0;
    FILE *f = fopen(path, "r");
    if (f) {
        if (fscanf(f, "%ld", &pid) != 1) pid = 0;
        fclose(f);
    }
    return pid;
}

static int alive(long pid) {
    return pid > 0 && (kill((pid_t) pid, 0) == 0 || errno == EPERM);
}

JNIEXPORT jint JNICALL Java_com_zerog_ia_customcode_util_PilzAppLock_setSharedValue(JNIEnv *env, jclass cls, jint s) {
    sharedValue = s;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zerog_ia_customcode_util_PilzAppLock_lockApp(JNIEnv *env, jclass cls, jstring app, jint maxApps) {
    if (held[0]) return ALREADY_LOCKED;
    const char *name = (*env)->GetStringUTFChars(env, app, NULL);
    int result = MAX_LOCKED;
    for (int n = 0; n < maxApps && result == MAX_LOCKED; n++) {
        char path[4096];
        snprintf(path, sizeof path, "%s/%s.%d", lockDir(), name, n);
        int fd = open(path, O_WRONLY | O_CREAT | O_EXCL, 0666);
        if (fd < 0 && errno == EEXIST && !alive(slotOwner(path))) {
            unlink(path);
            fd = open(path, O_WRONLY | O_CREAT | O_EXCL, 0666);
        }
        if (fd >= 0) {
            dprintf(fd, "%ld\n", (long) getpid());
            close(fd);
            strcpy(held, path);
            result = SUCCESS;
        } else if (errno != EEXIST) {
            result = LOCK_FAILED;
        }
    }
    (*env)->ReleaseStringUTFChars(env, app, name);
    return result;
}

JNIEXPORT jint JNICALL Java_com_zerog_ia_customcode_util_PilzAppLock_unlockApp(JNIEnv *env, jclass cls) {
    if (!held[0] || unlink(held) != 0) return LOCK_FAILED;
    held[0] = 0;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zerog_ia_customcode_util_PilzAppLock_instancesInUse(JNIEnv *env, jclass cls, jstring app) {
    const char *name = (*env)->GetStringUTFChars(env, app, NULL);
    size_t length = strlen(name);
    int count = 0;
    DIR *dir = opendir(lockDir());
    struct dirent *entry;
    while (dir && (entry = readdir(dir)) != NULL) {
        const char *slot = entry->d_name + length + 1;
        if (strncmp(entry->d_name, name, length) == 0 && entry->d_name[length] == '.'
                && *slot && strspn(slot, "0123456789") == strlen(slot)) {
            char path[4096];
            snprintf(path, sizeof path, "%s/%s", lockDir(), entry->d_name);
            if (alive(slotOwner(path))) count++;
        }
    }
    if (dir) closedir(dir);
    (*env)->ReleaseStringUTFChars(env, app, name);
    return count;
}
