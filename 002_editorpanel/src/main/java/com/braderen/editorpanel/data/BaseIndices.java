package com.braderen.editorpanel.data;

/**
 * Base Indices holding Data
 *
 */
public class BaseIndices {
   private int itsBaseIndex;
   private int itsLineNumber;
   private int itsViewLineNumber;
   private int itsBlockNumber;
   private int itsInsertIndex;
   private float ClickX;
   private float ClickY;
   private float itsOligoY;
   private int itsBasesPerBlock;
   private int itsCharWidth;
   private int itsBasesPerLine;

   public BaseIndices() {
      itsBaseIndex = 0;
      itsLineNumber = 0;
      itsViewLineNumber = 0;
      itsBlockNumber = 0;
      itsInsertIndex = 0;
      ClickX = 0.0f;
      ClickY = 0.0f;
      itsOligoY = ClickY;
      itsBasesPerBlock = 10;
      itsCharWidth = 10;
      itsBasesPerLine = 10;
   }

   public void setBaseIndex(int theBaseIndex) {
      itsBaseIndex = theBaseIndex;
   }

   public void setLineNumber(int theLineNumber) {
      itsLineNumber = theLineNumber;
   }

   public void setBlockNumber(int theBlockNumber) {
      itsBlockNumber = theBlockNumber;
   }

   public void setInsertIndex(int theInsertIndex) {
      itsInsertIndex = theInsertIndex;
   }

   public int getBaseIndex() {
      return itsBaseIndex;
   }

   public int getLineNumber() {
      return itsLineNumber;
   }

   public int getViewLineNumber() {
      return itsViewLineNumber;
   }

   public void setViewLineNumber(int theLineNumber) {
      itsViewLineNumber = theLineNumber;
   }       

   public int getBlockNumber() {
      return itsBlockNumber;
   }

   public int getInsertIndex() {
      return itsInsertIndex;
   }

   public float getX() {
      return ClickX;
   }

   public float getY() {
      return ClickY;
   }

   public void setX(float theX) {
      ClickX = theX;
   }

   public void setY(float theY) {
      ClickY = theY;
   }

   public void setOligoY(float theY){
       itsOligoY = theY;
   }
       
   public float getOligoY() {
      return itsOligoY;
   }     
       
   public void setBasesPerBlock(int theNumber) {
      itsBasesPerBlock = theNumber;
   }

   public int getBasesPerBlock() {
      return itsBasesPerBlock;
   }

   public void setCharWidth(int theWidth){
       itsCharWidth = theWidth;
   } 
   public int getCharWidth(){
       return itsCharWidth;       
   }
   
   public void setBasesPerLine(int theLineLimit){
       itsBasesPerLine = theLineLimit;
   }
   
   public int getBasesPerLine() {
      return itsBasesPerLine;
   }   
   
   public String toString() {

      String aReturnedString = "";

      aReturnedString = "Clicks: [" + ClickX + "," + ClickY + "]";
      aReturnedString += "Actual Index: " + itsBaseIndex + ", Insert Index: " + itsInsertIndex;
      aReturnedString += "Line Index: " + itsLineNumber + ", Block Index: " + itsBlockNumber + "View Line Num:" + itsViewLineNumber;

      return aReturnedString;
   }
}
