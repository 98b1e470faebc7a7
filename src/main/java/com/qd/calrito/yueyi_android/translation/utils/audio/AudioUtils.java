/*
 * Plays speech files one after another through one shared MediaPlayer and keeps a second player
 * looping a silent asset. playQueue starts a file at once when the player is idle, or appends it
 * to the FIFO queue. The completion listener then polls and plays the next file until the queue is
 * empty. playAudio discards the queue and interrupts whatever is playing. stopAll releases both
 * players, so the next call creates fresh ones.
 */
package com.qd.calrito.yueyi_android.translation.utils.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.utils.Logg;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioUtils {
    /**
     * Created lazily by playQueue or playAudio; holds the file paths waiting behind the current
     * one.
     */
    private static Queue<String> queue;
    /**
     * Null until first use, and again after stopAll or a failed play. createQueueMediaPlayer
     * rebuilds it with its completion listener.
     */
    private static MediaPlayer queueMediaPlayer;
    private static MediaPlayer backPlayer;// 用于循环播放空音频的播放器

    private static void createQueueMediaPlayer() {
        if (queueMediaPlayer == null) {
            queueMediaPlayer = new MediaPlayer();
            queueMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // poll returns null on an empty queue and play ignores null, which ends
                        // the chain.
                        AudioUtils.play(queue.poll());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*
     * 将语音文件加入队列播放
     * */
    public static void playQueue(String file) {
        if (file == null) return;
        if (queue == null) queue = new Queue<>();
        //创建播放器
        createQueueMediaPlayer();
        try {
            // isPlaying decides between queueing and immediate play. If it throws, the player
            // reference is dropped so the next call builds a new player.
            if (queueMediaPlayer.isPlaying()) {
                //正在播放，加入队列而不执行
                queue.offer(file);
            } else {
                play(file);
            }
        } catch (Exception e) {
            queueMediaPlayer = null;
            e.printStackTrace();
        }
    }

    /**
     * 清空队列后单独播放
     */
    public static void playAudio(String file) {
        if (file == null) return;
        //创建播放器
        if (queue == null) queue = new Queue<>();
        createQueueMediaPlayer();
        //将现有队列清空
        if (queue != null) {
            queue.clear();
        }
        //停止当前播放
        if (queueMediaPlayer != null) {
            try {
                // Any error from stop is ignored, because play resets the player before loading
                // the new file.
                queueMediaPlayer.stop();
            } catch (Exception e) {
            }
        }
        play(file);
    }

    private static void play(String file) {
        if (file == null) return;
        try {
            FileInputStream fis = new FileInputStream(file);
            queueMediaPlayer.reset();
            queueMediaPlayer.setDataSource(fis.getFD());
            // The player keeps its own copy of the descriptor once setDataSource returns.
            fis.close();
            queueMediaPlayer.prepare();
            queueMediaPlayer.start();
        } catch (Exception e) {
            // On failure the player is released and cleared, so the next playQueue or playAudio
            // creates a new one. Files already queued stay queued.
            if (queueMediaPlayer != null) {
                queueMediaPlayer.release();
                queueMediaPlayer = null;
            }
            e.printStackTrace();
        }
    }

    /*
     * 循环播放空音频
     * */
    public static void playBackSound() {
        try {
            Logg.e("AudioUtils", "初始化播放空音频");
            AssetFileDescriptor afd = MyApplication.getInstance().getAssets().openFd("audio/white.mp3");
            // The existing player is reused after reset, so calling this while already looping
            // restarts the silent loop instead of adding a second player.
            if (backPlayer == null) backPlayer = new MediaPlayer();
            backPlayer.reset();
            backPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            backPlayer.setLooping(true);//设置为循环播放
            backPlayer.prepare();
            backPlayer.start();
        } catch (Exception e) {
            if (backPlayer != null) {
                backPlayer.release();
                backPlayer = null;
            }
            e.printStackTrace();
        }
    }

    /*
     * 停止所有播放
     * */
    public static void stopAll() {
        Logg.e("AudioUtils", "关闭所有播放程序");
        if (queue != null) queue.clear();
        stopPlay(queueMediaPlayer);
        // Cleared after release so the next play call creates a new player instead of using the
        // released one.
        queueMediaPlayer = null;
        stopBackSound();//停止空音频的播放
    }

    /*
     * 停止播放空音频
     * */
    public static void stopBackSound() {
        Logg.e("AudioUtils", "关闭空音频");
        stopPlay(backPlayer);
        backPlayer = null;
    }

    private static void stopPlay(MediaPlayer player) {
        if (player != null) {
            try {
                player.stop();
                player.reset();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 队列
     * */
    public static class Queue<E> {
        /**
         * FIFO on an ArrayList: offer appends, poll removes index 0, and peek and poll return null
         * when empty.
         */
        private List<E> data = new ArrayList<>();

        public void offer(E element) {
            data.add(element);
        }

        public E peek() {
            if (data.size() > 0) {
                return data.get(0);
            }
            return null;
        }

        public E poll() {
            if (data.size() > 0) {
                return data.remove(0);
            }
            return null;
        }

        public void clear() {
            data.clear();
        }
    }

}
