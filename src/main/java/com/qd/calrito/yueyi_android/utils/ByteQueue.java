/*
 * A growable circular byte buffer: appended bytes are written at cacheIndex, consumed bytes are
 * skipped by advancing recognizedIndex, and getCache copies the unconsumed span in order. Equal
 * indices mean empty, so writes must stop strictly short of recognizedIndex. When an append would
 * reach it, expandPool enlarges the array by the incoming length, rearranging the content so that
 * it no longer wraps, and addToEnd then retries. Nothing here is synchronized, so concurrent
 * producers and consumers must coordinate outside the class.
 */
package com.qd.calrito.yueyi_android.utils;

public class ByteQueue {

    /**
     * Start of the bytes not yet consumed.
     */
    int recognizedIndex;
    /**
     * Next write position; the unconsumed bytes run from recognizedIndex up to just before this
     * index, possibly wrapping past the end of the array.
     */
    int cacheIndex;
    byte[] pool;
    /**
     * Current capacity, kept equal to pool.length when expandPool replaces the array.
     */
    int length;

    public ByteQueue() {
        length = 3840000;
        pool = new byte[length];
        recognizedIndex = 0;
        cacheIndex = 0;
    }

    /**
     * 如果池满，则移除recognizedIndex之前的byte再存入，若还是不够长，则扩展byte数组
     */
    public void addToEnd(byte[] bytes){
        int length = bytes.length;
        // Unwrapped layout: free space is the tail of the array plus the head before
        // recognizedIndex.
        if(recognizedIndex <= cacheIndex){//  {下标到数组末尾的数量 + 1} + 从数组头部到recognizedIndex前一个字节的数量 - 1
            // Strict less-than keeps cacheIndex below length. For example, with length 10,
            // recognizedIndex 2 and cacheIndex 7, adding 2 bytes leaves cacheIndex at 9.
            if(cacheIndex + length < this.length) {// 还没到recognizedIndex
                for(int i = 0; i < length; i++){
                    pool[cacheIndex+i] = bytes[i];
                }
                cacheIndex += length;
            }else if(cacheIndex + length - this.length < recognizedIndex){// 已到recognizedIndex
                for(int i = 0; i < length; i++){
                    pool[(cacheIndex+i)%this.length] = bytes[i];
                }
                cacheIndex = cacheIndex + length - this.length;
            }else{
                expandPool(length); //评估byte数组池如何做到cacheIndex前的内容移动到recognizedIndex前部，若不行，就扩展byte池
                // The retry fits in one pass, because after expansion the data is unwrapped and
                // the capacity grew by exactly this length.
                addToEnd(bytes); // 再加入
            }
        }else{// 从recognizedIndex到cacheIndex前一个字节的数量
            // Wrapped layout: writes must end strictly before recognizedIndex, so a full buffer is
            // never mistaken for an empty one.
            if(cacheIndex + length < recognizedIndex){
                for(int i = 0; i < length; i++){
                    pool[cacheIndex+i] = bytes[i];
                }
                cacheIndex += length;
            }else{
                expandPool(length); //评估byte数组池如何做到cacheIndex前的内容移动到recognizedIndex前部，若不行，就扩展byte池
                addToEnd(bytes); // 再加入
            }
        }
    }

    /**
     * 移除要发送的cache，数量为size
     *
     */
    public boolean removeFromHead(int size){
        if(recognizedIndex <= cacheIndex){
            if(recognizedIndex + size <= cacheIndex){
                recognizedIndex += size;
            }else {
                return false;
            }
        }else{// 从recognizedIndex到cacheIndex前一个字节的数量
            if(recognizedIndex + size < length){ // 未到数组末端
                recognizedIndex += size;
            }else{
                // {数组末端到下标的数量 + 1} + {数组头部到cacheIndex前一个字节的数量 - 1}
                if(recognizedIndex + size - length <= cacheIndex){
                    recognizedIndex = recognizedIndex + size - length;
                }else{
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A wrapped buffer is copied as tail then head into the start of the new array, resetting
     * recognizedIndex to 0; an unwrapped buffer is copied as is, with both indices kept.
     */
    private void expandPool(int byteLength){
        int newLength = length + byteLength;
        byte[] newPool = new byte[newLength];
        if(cacheIndex < recognizedIndex) {//此情形为，从recognizedIndex下标读到末尾，再从头部读到cacheIndex下标处
            int j = 0;
            for(int i = 0; i < pool.length - recognizedIndex; i++){
                newPool[j] = pool[recognizedIndex + i];
                j++;
            }
            // This copies cacheIndex + 1 head bytes, one beyond the data, and cacheIndex is then
            // set to that extra slot, so the next write overwrites it.
            for(int i = 0; i < cacheIndex + 1; i++){
                newPool[j] = pool[i];
                j++;
            }
            //现将cacheIndex前的内容移动到recognizedIndex前部
            recognizedIndex = 0;
            cacheIndex = j - 1;
        } else {
            for(int i = 0; i < length; i++){
                newPool[i] = pool[i];
            }
        }
        System.out.println("expandPool length:from " + length + " to " + newLength);
        length = newLength;
        pool = newPool;
    }

    /**
     * Grows the array by byteLength and copies it unchanged, keeping both indices.
     */
    private void expandPool0(int byteLength){
        int newLength = length + byteLength;
        byte[] newPool = new byte[newLength];
        for(int i = 0; i < length; i++){
            newPool[i] = pool[i];
        }
        System.out.println("expandPool length:from " + length + " to " + newLength);
        length = newLength;
        pool = newPool;
    }

    /**
     * Returns a new array of the unconsumed bytes in order, or null when the indices are equal.
     */
    public byte[] getCache(){
        if(recognizedIndex < cacheIndex){
            byte[] cache = new byte[cacheIndex - recognizedIndex];
            for(int i = 0; i < cache.length; i++){
                cache[i] = pool[recognizedIndex + i];
            }
            return cache;
        }else if(cacheIndex < recognizedIndex){
            // The wrapped size is the tail plus the head: with length 10, recognizedIndex 8 and
            // cacheIndex 2, this gives 2 + 2 = 4 bytes.
            byte[] cache = new byte[pool.length - recognizedIndex + cacheIndex];
            int j = 0;
            for(int i = 0; i < pool.length - recognizedIndex; i++){
                cache[j] = pool[recognizedIndex + i];
                j++;
            }
            for(int i = 0; i < cacheIndex; i++){
                cache[j] = pool[i];
                j++;
            }
            return cache;
        }
        return null;
    }
}
