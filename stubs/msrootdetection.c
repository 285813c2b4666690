/* Stand-in for the device maker's secure library msrootdetection, which can't be had here.
 * It is an authentication check: the stand-in always refuses, returning NULL. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_symbol_osx_rootdetection_msrootdetection_symbolSecurityAuthenticate(JNIEnv *env, jclass cls)
{
	return NULL;
}
