/*
 * Writes app data into the external cache directory: timestamped lines appended to a daily log
 * file, audio bytes stored as uniquely named files under audioCache, and a list of translation
 * messages serialized to one file under messagesCache. Each writer creates its folder when absent
 * before opening the file. Reading the message list back limits which classes the object stream
 * may load. Audio and message failures are logged and turned into null or false.
 */
package com.qd.calrito.yueyi_android.utils;

import android.util.Log;

import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.utils.audio.PcmToWavUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SaveFileUtils {
    /**
     * The fair lock lets concurrent log writers take turns in roughly arrival order, and each one
     * appends its whole line before the next starts.
     */
    private static final Lock lock = new ReentrantLock(true); // true为公平锁

    public static void saveLog(String content) {
        Calendar cal = Calendar.getInstance();
        int nYear = cal.get(Calendar.YEAR);
        // Calendar months start at zero, so one is added. The file name leaves month and day
        // unpadded while each line pads them, so month 3, day 5 names a file ending -3-5.log whose
        // lines show 03-05.
        int nMonth = cal.get(Calendar.MONTH) + 1;
        int nDate = cal.get(Calendar.DATE);
        int nHour = cal.get(Calendar.HOUR_OF_DAY);

        File sdcardDir = Settings.getAppContext().getExternalCacheDir();
        String path = sdcardDir.getAbsolutePath();
        File file = new File(path+"/calrito/logs");
        if (!file.exists()) {
            file.mkdirs();
            Log.d("sdkdemo", "Created log directory");
        }

        String fileName = String.format("%d-%d-%d.log", nYear, nMonth, nDate);
        // The time is read before the lock, so a line is stamped with the moment saveLog was
        // called, not the moment it got the lock.
        lock.lock();
        try {
            File logFile = new File(file, fileName);

            int mnt = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);
            int msc = cal.get(Calendar.MILLISECOND);
            String logstr = String.format("[%04d-%02d-%02d  %02d:%02d:%02d:%03d]    %s\n", nYear, nMonth, nDate, nHour, mnt, sec, msc, content);
            // The writer is opened in append mode and closed on each call, so each line lands at
            // the end of the day's file; the path is then handed to Settings.saveLogName.
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(logstr);
            writer.close();
            Settings.saveLogName(logFile.getAbsolutePath());
        } catch (IOException e) {
            Logg.e(e);
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    public static void saveAudio(byte[] baudio) {

    }

    public static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    /**
     * Returns the audioCache folder that the save methods pass to createTempFile, creating it on
     * first use.
     */
    private static File createAudioDirectory() {
        File sdcardDir = Settings.getAppContext().getExternalCacheDir();
        String path = sdcardDir.getAbsolutePath();
        final File directory = new File(path+"/audioCache");
        if (!directory.exists()) {
            directory.mkdirs();
            Log.d("sdkdemo", "Created audioCache directory");
        }
        return directory;
    }

    public static void deleteAudioCache() {
        String targetDirectoryPath = Settings.getAppContext().getExternalCacheDir().getAbsolutePath();
        DeleteFileUtils.deleteDirectory(targetDirectoryPath+"/audioCache");
    }

    /**
     * 保存原始音频
     *
     * @param pcmAudio
     * @return
     */
    public static String savePcm(byte[] pcmAudio) {


        try {
            // createTempFile adds digits between the timestamp prefix and the suffix, so two saves
            // in the same millisecond still get different files. The raw PCM file stays beside the
            // wav, which takes the same path plus .wav, and that wav path is what callers get.
            File pcmFile = File.createTempFile(new SimpleDateFormat("yyyyMMdd_HH-mm-ss-SSS").format(new Date()), "", createAudioDirectory());
            pcmFile.deleteOnExit();
            FileOutputStream outputStream = new FileOutputStream(pcmFile);
            outputStream.write(pcmAudio);
            outputStream.close();
            PcmToWavUtil wavUtil = new PcmToWavUtil(16000, 16, 2);
            // 提供pcm文件地址和合成wav存放地址
            wavUtil.pcmToWav(pcmFile.getAbsolutePath(), pcmFile.getAbsolutePath() + ".wav");
            return pcmFile.getAbsolutePath() + ".wav";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * 保存mp3
     * @param mp3Audio
     * @return
     */
    public static String saveMp3(byte[] mp3Audio) {
        try {
            // Uses the same naming as savePcm but with a shorter timestamp and an .mp3 suffix; the
            // bytes are stored as given, with no conversion.
            File mp3File = File.createTempFile(new SimpleDateFormat("yyMMdd_HHmmss-SSS").format(new Date()), ".mp3", createAudioDirectory());
            mp3File.deleteOnExit();
            FileOutputStream outputStream = new FileOutputStream(mp3File);
            outputStream.write(mp3Audio);
            outputStream.close();
            return mp3File.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 保存wav
     * @param wavAudio
     * @return
     */
    public static String saveWav(byte[] wavAudio) {
        try {
            File wavFile = File.createTempFile(new SimpleDateFormat("yyMMdd_HHmmss-SSS").format(new Date()), ".wav", createAudioDirectory());
            wavFile.deleteOnExit();
            FileOutputStream outputStream = new FileOutputStream(wavFile);
            outputStream.write(wavAudio);
            outputStream.close();
            return wavFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static final String TAG="SaveFileUtils";



    public static boolean deleteMessageList() {
        try {
            String targetDirectoryPath = Settings.getAppContext().getExternalCacheDir().getAbsolutePath();
            File file = new File(targetDirectoryPath+"/messagesCache/messageList.txt");
            if (file.exists()) {
                // Returns true whether or not a file existed or the delete succeeded; only an
                // exception gives false.
                boolean delete = file.delete();
                Logg.e(TAG,"删除消息"+(delete?"成功":"失败"));

            } else {
                Logg.e(TAG,"没有消息需要删除");

            }
            return true;
        } catch (Exception e) {
            Logg.e(TAG,"删除消息失败",e);
            return false;
        }
    }

    public static List<TranslationMessage> readMessageList() {
        try {
            String targetDirectoryPath = Settings.getAppContext().getExternalCacheDir().getAbsolutePath();
            File file = new File(targetDirectoryPath+"/messagesCache/messageList.txt");
            // Null covers both a missing file and a failed read, so callers cannot tell them
            // apart.
            if (!file.exists()) {
                return null;
            }
            // The file is closed when the read ends, whether it succeeds or fails.
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Every class descriptor read from the stream is checked before loading:
                        // the list type, its elements and the types of their fields. A name
                        // outside the allowed set aborts the read with InvalidClassException,
                        // which the outer catch turns into null.
                        if (!isMessageListClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in message list");
                        }
                        return super.resolveClass(desc);
                    }
                };
                List<TranslationMessage> messageList = (List<TranslationMessage>) objectInputStream.readObject();
                Logg.e(TAG,"读取消息个数:"+(messageList==null?0:messageList.size()));
                return messageList;
            }
        } catch (Exception e) {
            Logg.e(TAG,"读取消息失败",e);
            return null;
        }
    }

    private static boolean isMessageListClass(String name) {
        int start = name.lastIndexOf('[') + 1;
        if (start > 0 && name.length() == start + 1) {
            return true;
        }
        String element = start > 0 ? name.substring(start + 1, name.length() - 1) : name;
        return element.startsWith("java.lang.")
                || element.startsWith("java.util.")
                || element.startsWith("com.qd.calrito.yueyi_android.");
    }

    public static boolean saveMessageList(List<TranslationMessage> messageList) {
        // Null or empty lists are not written and return false, so any earlier file stays in
        // place.
        if (messageList!=null&&!messageList.isEmpty()){
            try {
                String targetDirectoryPath = Settings.getAppContext().getExternalCacheDir().getAbsolutePath();
                File file = new File(targetDirectoryPath+"/messagesCache");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File messageFile = new File(file, "messageList.txt");
                messageFile.deleteOnExit();
                // This overwrites the previous file. Every object in the list must be
                // serializable, or writeObject throws an IOException and the method returns false.
                FileOutputStream outputStream = new FileOutputStream(messageFile);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
                objectOutputStream.writeObject(messageList);
                objectOutputStream.close();
                Logg.e(TAG,"保存消息成功");
                return true;
            } catch (IOException e) {
                Logg.e(TAG,"保存消息失败",e);
                return  false;
            }
        }else{
            return  false;
        }
    }

}
