/*
 * Creates the four list-bullet images from embedded byte arrays through a component's toolkit and
 * blocks on a MediaTracker until all have loaded. getImages asks getImage for each index 0 to 3,
 * and getImage creates the image whose bullet-type constant equals that index, so each array slot
 * lines up with one constant.
 */
package jHelp;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

class htmlBullets implements htmlTagConstants {

  /**
   * Encoded image data, one array per bullet shape, passed unchanged to Toolkit.createImage.
   */
  static byte solidBall[] = { 71, 73, 70, 56, 57, 97, 8, 0, 8, 0, (byte) 128, 0, 0, 0, 0, 0, (byte) 255, (byte) 255, 
                              (byte) 255, 33, (byte) 249, 4, 1, 0, 0, 1, 0, 44, 0, 0, 0, 0, 8, 0, 8, 0, 64, 2, 13, 
                              76, (byte) 128, 96, (byte) 201, (byte) 189, (byte) 218, (byte) 212, 113, 52, (byte) 166, 
                              (byte) 135, 76, 1, 0, 59 };
  static byte emptyBall[] = { 71, 73, 70, 56, 57, 97, 8, 0, 8, 0, (byte) 128, 0, 0, 0, 0, 0, (byte) 255, (byte) 255, (byte)
                              255, 33, (byte) 249, 4, 1, 0, 0, 1, 0, 44, 0, 0, 0, 0, 8, 0, 8, 0, 64, 2, 15, 76, (byte) 
                              128, 96, 106, (byte) 141, (byte) 237, 14, 100, 108, 73, 120, 106, (byte) 204, 47, 20, 
                              0, 59 };
  static byte solidSquare[] = { 71, 73, 70, 56, 57, 97, 8, 0, 8, 0, (byte) 128, 0, 0, 0, 0, 0, (byte) 255, (byte) 255,
                                (byte) 255, 33, (byte) 249, 4, 1, 0, 0, 1, 0, 44, 0, 0, 0, 0, 8, 0, 8, 0, 64, 2, 6, 
                                (byte) 132, (byte) 143, (byte) 169, (byte) 203, (byte) 237, 93, 0, 59 };
  static byte emptySquare[] = { 71, 73, 70, 56, 57, 97, 8, 0, 8, 0, (byte) 128, 0, 0, 0, 0, 0, (byte) 255, (byte) 255, 
                                (byte) 255, 33, (byte) 249, 4, 1, 0, 0, 1, 0, 44, 0, 0, 0, 0, 8, 0, 8, 0, 64, 2, 13,
                                (byte) 132, 127, (byte) 161, 107, (byte) 203, (byte) 224, 84, (byte) 139, (byte) 211, 
                                (byte) 213, (byte) 135, 78, 1, 0, 59 };

  /**
   * Returns the four images, or null if the wait is interrupted, so callers must allow for a null
   * array rather than a partial one.
   */
  static public Image[] getImages(Component component) {
  
    Image[] bullets = new Image[4];
    MediaTracker mt = new MediaTracker(component);

    for(int i = 0; i <= 3; i++) {

      bullets[i] = getImage(component, i);
      mt.addImage(bullets[i], i);
    }

    try {

      // createImage returns before the data is decoded, so waiting here means every image has
      // finished loading, or failed, before the array is returned.
      mt.waitForAll();
    }
    catch(InterruptedException e) {

      bullets = null;
    }

    return bullets;
  }

  // Image index: 0 solid ball, 1 solid square, 2 empty ball, 3 empty square.
  private static Image getImage(Component component, int type) {
  
    Image b = null;

    // No default case: an index that matches none of the four constants leaves that slot null.
    switch(type) {

      case SOLID_ROUND:

        b = component.getToolkit().createImage(solidBall);
        break;
      case SOLID_SQUARE:

        b = component.getToolkit().createImage(solidSquare);
        break;
      case EMPTY_ROUND:

        b = component.getToolkit().createImage(emptyBall);
        break;
      case EMPTY_SQUARE:

        b = component.getToolkit().createImage(emptySquare);
        break;
    }

    return b;
  }
}
