/*
 * Describes a run of consecutive integer indices by its first index and its count.
 */
package com.video.status.latest.music.CommanClass;

public class IndexRange {

   private int start;
   private int length;

   public IndexRange(){
      this(0, 0);
   }

   public IndexRange(int start, int length){
      this.start = start;
      this.length= length;
   }

   public int getStart(){
      return start;
   }
   /**
    * The end is inclusive: start 3 and length 2 give 4, while length 0 gives start - 1, so
    * contains then matches no index.
    */
   public int getEnd(){
      return getStart() + getLength() - 1;
   }
   public int getLength(){
      return length;
   }

   public boolean contains(int index){
      return index >= this.getStart() && index <= this.getEnd();
   }
}
