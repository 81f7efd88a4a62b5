/*
 * Static helpers for inspecting video files and device decoders: where the moov atom sits in an
 * MP4-style file, the level of its first AVC or HEVC track, and the HEVC profile names the
 * device's decoders report. The file helpers swallow failures and return -1.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.FileInputStream;

public class VideoCodecUtils {
    // Returns the position of the "moov" atom as a percentage of the file length, or -1 on failure.
    public static int moovAtomPercent(java.io.File file) {
        FileInputStream fis = null;
        try {
            if (file == null || !file.exists()) return -1;
            long fileLength = file.length();
            if (fileLength <= 0) return -1;
            fis = new FileInputStream(file);
            long offset = 0;
            byte[] header = new byte[8];
            
            // Each atom starts with an 8-byte header, a big-endian 32-bit size then a
            // four-character type; the loop also stops at end of file or a short read.
            while (fis.read(header) == 8) {
                long atomSize = ((long)(header[0] & 0xFF) << 24) |
                                 ((long)(header[1] & 0xFF) << 16) |
                                 ((long)(header[2] & 0xFF) << 8) |
                                 ((long)(header[3] & 0xFF));
                
                if (header[4] == 'm' && header[5] == 'o' && 
                    header[6] == 'o' && header[7] == 'v') {
                    break;
                }
                
                // Sizes of 8 or less skip nothing; if the skip falls short, the loop ends without
                // counting that atom.
                long bytesToSkip = atomSize - 8;
                if (bytesToSkip > 0) {
                    long skipped = fis.skip(bytesToSkip);
                    if (skipped < bytesToSkip) break;
                }
                offset += atomSize;
            }
            // offset is the byte position of the moov header, or of wherever scanning stopped.
            // Example: a 32-byte ftyp and an 8-byte free atom put moov at 40, giving 4 for a
            // 1000-byte file.
            return (int)((offset * 100.0f) / fileLength);
        } catch (Exception e) { 
            return -1; 
        } finally {
            if (fis != null) try { fis.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Returns the KEY_LEVEL of the first AVC or HEVC track that declares one, or -1 when none does
     * or anything throws; the extractor is released either way.
     */
    public static int getAvcHevcLevel(String path) {
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && ("video/avc".equals(mime) || "video/hevc".equals(mime))) {
                    if (format.containsKey(MediaFormat.KEY_LEVEL)) {
                        return format.getInteger(MediaFormat.KEY_LEVEL);
                    }
                }
            }
        } catch (Throwable th) {
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
        return -1;
    }

    /**
     * Matches public int constants whose names contain HEVCProfile, falling back to the decimal
     * text of profile; getFields has no guaranteed order, so if two such constants share a value
     * either name may come back.
     */
    public static String getHevcProfileName(int profile) {
        java.lang.reflect.Field[] fields = MediaCodecInfo.CodecProfileLevel.class.getFields();
        for (java.lang.reflect.Field f : fields) {
            String name = f.getName();
            if (f.getType() == int.class && name.contains("HEVCProfile")) {
                try {
                    int value = f.getInt(null);
                    if (value == profile) return name;
                } catch (IllegalAccessException e) {
                }
            }
        }
        return String.valueOf(profile);
    }

    /**
     * Skips encoders and, from API level Q, alias entries; the HashSet removes duplicate names and
     * leaves the array order unspecified.
     */
    public static org.json.JSONArray getHevcProfileNames() {
        java.util.HashSet<String> names = new java.util.HashSet<>();
        MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecs = list.getCodecInfos();
        
        for (MediaCodecInfo codec : codecs) {
            if (codec.isEncoder()) continue;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codec.isAlias()) continue;
            
            String[] types = codec.getSupportedTypes();
            for (String type : types) {
                if (type.equals("video/hevc")) {
                    MediaCodecInfo.CodecCapabilities caps = codec.getCapabilitiesForType(type);
                    if (caps != null) {
                        MediaCodecInfo.CodecProfileLevel[] levels = caps.profileLevels;
                        for (MediaCodecInfo.CodecProfileLevel pl : levels) {
                            names.add(getHevcProfileName(pl.profile));
                        }
                    }
                }
            }
        }
        
        org.json.JSONArray arr = new org.json.JSONArray();
        for (String s : names) arr.put(s);
        return arr;
    }
}
