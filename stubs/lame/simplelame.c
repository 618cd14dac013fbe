/*
 * JNI library for com.obdetia.combination.util.recordmp3.SimpleLame: its native methods, encoding
 * PCM to mp3 with libmp3lame. Built as libsimplelame.so (System.loadLibrary("simplelame")).
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame;

JNIEXPORT void JNICALL Java_com_obdetia_combination_util_recordmp3_SimpleLame_init(JNIEnv *env,
		jclass cls, jint inSamplerate, jint inChannel, jint outSamplerate, jint outBitrate,
		jint quality)
{
	if (lame != NULL)
		lame_close(lame);
	lame = lame_init();
	lame_set_in_samplerate(lame, inSamplerate);
	lame_set_num_channels(lame, inChannel);
	lame_set_out_samplerate(lame, outSamplerate);
	lame_set_brate(lame, outBitrate);
	lame_set_quality(lame, quality);
	lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_obdetia_combination_util_recordmp3_SimpleLame_encode(JNIEnv *env,
		jclass cls, jshortArray bufferLeft, jshortArray bufferRight, jint samples, jbyteArray mp3buf)
{
	jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
	jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int written = lame_encode_buffer(lame, left, right, samples, (unsigned char *) out, size);
	(*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return written;
}

JNIEXPORT jint JNICALL Java_com_obdetia_combination_util_recordmp3_SimpleLame_flush(JNIEnv *env,
		jclass cls, jbyteArray mp3buf)
{
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int written = lame_encode_flush(lame, (unsigned char *) out, size);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return written;
}
