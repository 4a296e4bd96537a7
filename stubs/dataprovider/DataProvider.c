/*
 * Stand-in for the Windows native library DataProvider64 (registry and WMI access) of part 004.
 * On Linux it answers from a plain text file named by the system property "dataprovider.data":
 *   reg|<root ordinal>|<path>|<key>|<value>    a registry value (root = RegistryRoot.ordinal())
 *   wmi|<query>|<row>                         one result row of a WMI query, in order
 * An unknown registry value throws RegException, a query without rows in the file throws
 * WmiQueryException, an unreadable file or a missing query throws WmiException.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "de/daldeto/base/integration/wmi/"

typedef struct { char *query; int next; } Access;

static void throwNew(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

/* Opens the data file named by the system property; NULL after throwing WmiException/RegException. */
static FILE *openData(JNIEnv *env, const char *errorClass)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "dataprovider.data");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, name);
    FILE *f = NULL;
    if (value != NULL) {
        const char *path = (*env)->GetStringUTFChars(env, value, NULL);
        f = fopen(path, "r");
        (*env)->ReleaseStringUTFChars(env, value, path);
    }
    if (f == NULL)
        throwNew(env, errorClass, "data file of system property dataprovider.data not readable");
    return f;
}

/* Reads the next line split at '|' into at most max fields; returns the field count, -1 at end. */
static int nextRecord(FILE *f, char *line, size_t size, char **fields, int max)
{
    if (fgets(line, (int) size, f) == NULL)
        return -1;
    line[strcspn(line, "\r\n")] = '\0';
    int n = 0;
    char *p = line;
    while (n < max) {
        fields[n++] = p;
        char *bar = (n < max) ? strchr(p, '|') : NULL;
        if (bar == NULL)
            break;
        *bar = '\0';
        p = bar + 1;
    }
    return n;
}

JNIEXPORT jstring JNICALL Java_de_daldeto_base_integration_wmi_RegDataProvider_getRegistryValue
  (JNIEnv *env, jclass cls, jint root, jstring path, jstring key)
{
    FILE *f = openData(env, PKG "RegException");
    if (f == NULL)
        return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    char line[4096], *fld[5];
    jstring result = NULL;
    int n;
    while (result == NULL && (n = nextRecord(f, line, sizeof line, fld, 5)) >= 0) {
        if (n == 5 && strcmp(fld[0], "reg") == 0 && atoi(fld[1]) == root
                && strcmp(fld[2], p) == 0 && strcmp(fld[3], k) == 0)
            result = (*env)->NewStringUTF(env, fld[4]);
    }
    fclose(f);
    if (result == NULL) {
        char msg[4500];
        snprintf(msg, sizeof msg, "registry value not found: %s\\%s", p, k);
        throwNew(env, PKG "RegException", msg);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT jlong JNICALL Java_de_daldeto_base_integration_wmi_WmiDataProvider_wmiAccessNew
  (JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(Access));
}

JNIEXPORT void JNICALL Java_de_daldeto_base_integration_wmi_WmiDataProvider_wmiAccessFinalize
  (JNIEnv *env, jclass cls, jlong ptr)
{
    Access *a = (Access *) (intptr_t) ptr;
    if (a != NULL) {
        free(a->query);
        free(a);
    }
}

/* Returns the row with the given index of the query, or NULL; *count gets the number of rows of the
   query read up to that row (all of them for index -1, 0 when the query has none). */
static jstring row(JNIEnv *env, FILE *f, const char *query, int index, int *count)
{
    char line[4096], *fld[3];
    int n;
    *count = 0;
    while ((n = nextRecord(f, line, sizeof line, fld, 3)) >= 0) {
        if (n == 3 && strcmp(fld[0], "wmi") == 0 && strcmp(fld[1], query) == 0) {
            if ((*count)++ == index)
                return (*env)->NewStringUTF(env, fld[2]);
        }
    }
    return NULL;
}

JNIEXPORT void JNICALL Java_de_daldeto_base_integration_wmi_WmiDataProvider_wmiAccessExecuteQuery
  (JNIEnv *env, jclass cls, jlong ptr, jstring query)
{
    Access *a = (Access *) (intptr_t) ptr;
    FILE *f = openData(env, PKG "WmiException");
    if (f == NULL)
        return;
    const char *q = (*env)->GetStringUTFChars(env, query, NULL);
    int count;
    row(env, f, q, -1, &count);
    fclose(f);
    if (count == 0) {
        char msg[4200];
        snprintf(msg, sizeof msg, "invalid query: %s", q);
        throwNew(env, PKG "WmiQueryException", msg);
    } else {
        free(a->query);
        a->query = strdup(q);
        a->next = 0;
    }
    (*env)->ReleaseStringUTFChars(env, query, q);
}

JNIEXPORT jobject JNICALL Java_de_daldeto_base_integration_wmi_WmiDataProvider_wmiAccessGetNextResult
  (JNIEnv *env, jclass cls, jlong ptr)
{
    Access *a = (Access *) (intptr_t) ptr;
    if (a->query == NULL) {
        throwNew(env, PKG "WmiException", "no query executed");
        return NULL;
    }
    FILE *f = openData(env, PKG "WmiException");
    if (f == NULL)
        return NULL;
    int count;
    jstring result = row(env, f, a->query, a->next, &count);
    fclose(f);
    if (result != NULL)
        a->next++;
    return result;
}
