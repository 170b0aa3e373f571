package com.gallelor.flutter_video_utils

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer

import java.nio.ByteBuffer

/**
 * Room for one sample when the track's format does not give its largest one.
 */
private const val DEFAULT_MAX_SAMPLE_SIZE = 1024 * 1024

/**
 * 将 srcPath 中的音频和/或视频轨道，从 startMs 到 endMs（-1 表示从头 / 到尾），写入 dstPath（MPEG-4）。
 * Throws when srcPath lacks a chosen track.
 */
fun genVideoUsingMuxer(srcPath: String, dstPath: String, startMs: Int, endMs: Int, useAudio: Boolean, useVideo: Boolean) {
    val extractor = MediaExtractor()
    try {
        extractor.setDataSource(srcPath)
        val tracks = listOfNotNull(
            if (useAudio) findTrack(extractor, "audio/") else null,
            if (useVideo) findTrack(extractor, "video/") else null
        )
        val muxer = MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerTracks = tracks.map { muxer.addTrack(extractor.getTrackFormat(it)) }
        muxer.start()
        val startUs = if (startMs == -1) -1L else startMs * 1000L
        val endUs = if (endMs == -1) -1L else endMs * 1000L
        tracks.forEachIndexed { i, track -> copyTrack(extractor, track, muxer, muxerTracks[i], startUs, endUs) }
        muxer.stop()
        muxer.release()
    } finally {
        extractor.release()
    }
}

/**
 * 将 videoPath 的视频轨道与 audioPath 的音频轨道合并写入 destPath（MPEG-4）。
 * Throws when videoPath has no video track or audioPath no audio track.
 */
fun mergeVideoUsingMuxer(videoPath: String, audioPath: String, destPath: String) {
    val videoExtractor = MediaExtractor()
    val audioExtractor = MediaExtractor()
    try {
        videoExtractor.setDataSource(videoPath)
        audioExtractor.setDataSource(audioPath)
        val videoTrack = findTrack(videoExtractor, "video/")
        val audioTrack = findTrack(audioExtractor, "audio/")
        val muxer = MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerVideoTrack = muxer.addTrack(videoExtractor.getTrackFormat(videoTrack))
        val muxerAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack))
        muxer.start()
        copyTrack(videoExtractor, videoTrack, muxer, muxerVideoTrack, -1, -1)
        copyTrack(audioExtractor, audioTrack, muxer, muxerAudioTrack, -1, -1)
        muxer.stop()
        muxer.release()
    } finally {
        videoExtractor.release()
        audioExtractor.release()
    }
}

/**
 * The first track whose MIME type starts with mimePrefix.
 */
private fun findTrack(extractor: MediaExtractor, mimePrefix: String): Int {
    for (track in 0 until extractor.trackCount) {
        if (extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true) {
            return track
        }
    }
    throw IllegalArgumentException("no $mimePrefix track")
}

/**
 * Writes the samples of one track from startUs to endUs (-1: from the start / to the end), each with
 * its time and flags. Only this track is selected while it is copied.
 */
private fun copyTrack(extractor: MediaExtractor, track: Int, muxer: MediaMuxer, muxerTrack: Int, startUs: Long, endUs: Long) {
    val format = extractor.getTrackFormat(track)
    val maxSize = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
        format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
    } else {
        DEFAULT_MAX_SAMPLE_SIZE
    }
    val buffer = ByteBuffer.allocate(maxSize)
    val info = MediaCodec.BufferInfo()
    extractor.selectTrack(track)
    if (startUs != -1L) {
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
    }
    while (true) {
        buffer.clear()
        val size = extractor.readSampleData(buffer, 0)
        if (size < 0 || (endUs != -1L && extractor.sampleTime > endUs)) {
            break
        }
        info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
        muxer.writeSampleData(muxerTrack, buffer, info)
        extractor.advance()
    }
    extractor.unselectTrack(track)
}
