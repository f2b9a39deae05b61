package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Writes a single 32x32 icon at 8 bits per pixel. The palette is reduced to the 256 most used
 * colours, plus a 1-bit transparency mask.
 */
public class IcoWriter
{

  /**
   * Writes a 32x32 Image object to an .ico file with a 256 color palette
   */
  static public void write(OutputStream os, Image image)
      throws IllegalArgumentException, IOException
  {

    // The size is checked before the stream, so a wrong-size image is reported even when os is
    // null.
    if (getImageWidth(image) != 32 || getImageHeight(image) != 32)
    {
      throw new IllegalArgumentException("the image is not 32x32.  Can't write ico file.");
    }

    if (os == null)
    {
      throw new IllegalArgumentException("the OutputStream is null.  Can't write ico file.");
    }


    int xorMap[]; //xor map -- color data for entry
    byte andMap[]; //and map -- transparency mask
    Object[] object = null;
    try
    {
      xorMap = grabPixels(image);
    }
    catch (Exception e)
    {
      // A failed pixel grab is logged and nothing is written to os.
      e.printStackTrace();
      return;
    }
    //maps each distinct color to its palette index
    Hashtable map = new Hashtable(1024);
    int[] palette = new int[1024 + 1];


    // Counts palette entries. Entry 0 is the all-zero colour added below, so it exists even if no
    // pixel uses it.
    int numberOfColors = 0;

    // any zero alpha pixels will get the following argb.
    ArgbColor zeropix = new ArgbColor(0, 0, 0, 0);
    // put zero alpha argb into map
    map.put(zeropix.toString(), new Integer(0));
    //save argb's
    palette[0] = zeropix.getArgb();
    //increment number of unique colors


    numberOfColors++;


    // now map any pixels which have non-zero alpha
    for (int idx = 0; idx < xorMap.length; idx++)
    {
      // get pixel idx
      ArgbColor c = new ArgbColor(0, xorMap[idx]); //creates copy

      // have we seen this yet?
      if (map.get(c.toString()) == null)
      {

        //create new representative number
        Integer entry = new Integer(numberOfColors);
        //map it
        map.put(c.toString(), entry);
        //store it for color reduction
        palette[entry.intValue()] = c.getArgb();
        //increment
        numberOfColors++;
      }
    }
    System.err.println("IcoFile: Image had " + numberOfColors + " colors.");

    //count how often each color is used
    ColorCount[] colors = new ColorCount[numberOfColors];


    for (int q = 0; q < numberOfColors; ++q)
    {
      //set up array
      colors[q] = new ColorCount(q, palette[q]);

    }
    //tally
    for (int idx = 0; idx < xorMap.length; idx++)
    {
      // Every pixel key was added to map in the loop above, so this lookup never returns null.
      int colorIndex = ( (Integer)map.get(

          new ArgbColor(0, xorMap[idx]).toString())).intValue();

      colors[colorIndex].increment();
    }

    Util.shuffle(5127771,
        colors, 0, colors.length - 1
    );
    // Counts are at most 1024, so subtracting them cannot overflow.
    Util.sort(colors, 0, colors.length - 1,
        new ObjectComparator()
    {
      public int compare(Object elem1, Object elem2)
      {
        //cast to color structs
        ColorCount color1 = (ColorCount)elem1;
        ColorCount color2 = (ColorCount)elem2;
        //sort by count, descending
        return color2.getCount() - color1.getCount();
      }
    }
    );

    //the color table is sorted by count, so keep
    //at most the 256 most used colors
    int quota;
    // For example, 300 colours keep 256, while 10 colours keep 10 and the other palette slots stay
    // 0.
    if (numberOfColors < 256) quota =
        numberOfColors;
    else quota = 256;

    map = new Hashtable(256);


    int[] reducedPalette = new int[256];

    // map the topmost colors
    for (int q = 0; q < quota; ++q)
    {
      //put colors into map
      map.put(new ArgbColor(0, colors[q].getArgb()).toString(),
              new Integer(q));

      // Alpha is cleared because the fourth byte of each palette entry is reserved.
      reducedPalette[q] = colors[q].getArgb() & 0x00FFFFFF;
    }
    // One byte per pixel: 0 for alpha above 127 (opaque) and -1 otherwise. writeIconData uses only
    // the lowest bit.
    andMap = new byte[xorMap.length];

    byte[] alphaMap = null;


    //build the transparency mask from the original pixels
    for (int i2 = 0; i2 < xorMap.length; ++i2)
    {


      //if the alpha byte is above half,
      if (
          ( (new ArgbColor(xorMap[i2])).getAlpha() >
          0x7F)
          ) andMap[i2] = 0; //this bit becomes cleared.
      else andMap[i2] = -1; //this bit becomes set


    }


    // Replaces each pixel's colour with a palette index, so xorMap holds indices from here on.
    for (int i2 = 0; i2 < xorMap.length; ++i2)
    {

      //if the alpha byte is above half,
      if ( (new ArgbColor(xorMap[i2])).getAlpha() > 0x7F)
      {
        //get pixel i2 from table
        ArgbColor c = new ArgbColor(0, xorMap[i2]);
        //is c among topmost 256?
        Integer entry = (Integer)map.get(c.toString());
        if (entry != null)
        {
          // use the map
          xorMap[i2] = entry.intValue();
        }
        else
        {
          // is not in map; find closest entry in map
          int idx = findNearestColor(c, reducedPalette, quota - 1);
          //this is the color now representing c
          xorMap[i2] = idx;
        }
      }
      else
      {
        //otherwise it is transparent;
        //map it to the entry of the zero alpha color, or the nearest one
        Integer zeroEntry = (Integer)map.get
                       (new ArgbColor(0).toString());
        xorMap[i2] = zeroEntry != null ? zeroEntry.intValue()
                     : findNearestColor(new ArgbColor(0), reducedPalette, quota);
      }

    }

    IcoWriter.writeIconData(os, reducedPalette,
                          xorMap,
                          andMap);

    os.flush();

  }

  /**
   * Returns the index in palette[0..upperBound-1] closest to c, or 0 if nothing is closer than
   * 100000000.
   */
  private static int findNearestColor(ArgbColor c,
                                      int[] palette
                                      , int upperBound)
  {
    int smallestDistanceIdx = 0;
    double smallestDistance = 100000000;
    for (int idx = 0; idx < upperBound; idx++)
    {
      ArgbColor poolColor = new ArgbColor(palette[idx]);
      double dis = c.distance(poolColor);

      if (dis < smallestDistance)
      {
        smallestDistance = dis;
        smallestDistanceIdx = idx;
      }
    }
    return smallestDistanceIdx;
  }

  /**
   * Always grabs a 32x32 area, which write has already checked.
   */
  private static int[] grabPixels(Image img) throws
      Exception
  {
    int w = 32;
    int h = 32;
    int[] pix = new int[w * h];
    PixelGrabber grabber = new PixelGrabber(img, 0, 0, w, h, pix, 0, w);
    try
    {
      grabber.grabPixels();
    }
    catch (InterruptedException e)
    {
      throw new Exception(
        "PixelGrabber interrupted while getting pixels for Image");
    }
    if ( (grabber.getStatus() & ImageObserver.ABORT) != 0)
    {
      throw new Exception("PixelGrabber aborted while getting pixels for Image");
    }
    return pix;
  }

  /**
   * Polls until the width is known, and throws once the observer reports an abort.
   */
  private static int getImageWidth(Image img) throws IOException
  {
    ImageLoadObserver imageObserver = new ImageLoadObserver();
    int width = -1;
    do
    {
      if (width >= 0)
        return width;
      width = img.getWidth(imageObserver);
    }
    while (imageObserver.isLoading() || !imageObserver.isAborted());

    throw new IOException("ImageObserver got ABORT waiting for the image to load.");
  }

  private static int getImageHeight(Image img) throws IOException
  {
    ImageLoadObserver imageObserver = new ImageLoadObserver();
    int height = -1;
    do
    {
      if (height >= 0)
      {
        return height;
      }
      height = img.getHeight(imageObserver);
    }
    while (imageObserver.isLoading() || !imageObserver.isAborted());

    throw new IOException("ImageObserver got ABORT waiting for the image to load.");
  }

  /**
   * Offset of an entry's image data is 6 + 16 * numberOfEntries + 2216 per earlier entry. For one
   * entry and entry 0, that is 22.
   */
  private static int computeEntryOffset(short numberOfEntries, short entry)
  {
    //6 bytes for the header
    int offset = 0;
    offset += 6;

    //16 bytes for each entry descriptor
    offset += numberOfEntries * 16;
    //2216 bytes of icon data for each entry before the specified one
    for (int i = 0; i < entry; i++)
    {
      // 1064 bytes of header and palette, 1024 bytes of pixels and 128 bytes of mask.
      offset += 1064 + 1024 + 128;
    }

    return offset;
  }


  private static void writeHeader(OutputStream os, short numberOfEntries)
      throws IllegalArgumentException, IOException
  {
    if (os == null)
    {
      throw new IllegalArgumentException("the outputstream was null");
    }
    if (numberOfEntries < 1)
    {
      throw new IllegalArgumentException("the number of entries was less than 1");
    }

    ByteEncoder converter = new LittleEndianByteEncoder();
    os.write(converter.toBytesShort((short)0)); //reserved
    // Type 1 marks an icon.
    os.write(converter.toBytesShort((short)1)); //image type
    os.write(converter.toBytesShort(numberOfEntries)); //number of entries

    os.flush();
  }

  /* colors: 256 palette entries
   * indices: palette index of each pixel
   * alphaMask: one byte per pixel, only the lowest bit is used
   */
  public static void writeIconData(
      OutputStream os
      , int[] colors
      , int[] indices
      , byte[] alphaMask
      )
      throws IllegalArgumentException, IOException
  {
    if (os == null)
    {
      throw new IllegalArgumentException("the OutputStream was null");
    }

    final ByteEncoder converter = new LittleEndianByteEncoder();
    // Exactly one entry is written, matching the single descriptor and resource loops below.
    writeHeader(os, (short)1);
    //write headers
    for (short entry = 0; entry < 1; ++entry)
    {
      int width = 32;
      int height = 32;
      // 0 in the colour count byte stands for 256 colours.
      short paletteDim = 0;
      int reserved = 0;
      int numColorPlanes = 1;
      int bitCount = 8;
      // The 40-byte bitmap header plus 256 four-byte palette entries gives 1064.
      int sizeOfDataHeader = 1064;
      int sizeOfDataImage = 1024;
      // 32 rows of 32 one-bit mask values is 4 bytes per row, so 128 bytes.
      int sizeOfDataMask = 128;
      int sizeOfData = sizeOfDataImage + sizeOfDataMask + sizeOfDataHeader;
      int offsetOfResource = computeEntryOffset((short)1, entry);

      // The descriptor fields add up to 16 bytes: four single bytes, two shorts and two ints.
      os.write(converter.transformByte((byte)width));
      os.write(converter.transformByte((byte)height));
      os.write(converter.transformByte((byte)paletteDim));
      os.write(converter.transformByte((byte)reserved));
      os.write(converter.toBytesShort((short)numColorPlanes));
      os.write(converter.toBytesShort((short)bitCount));
      os.write(converter.toBytesInt(sizeOfData));
      os.write(converter.toBytesInt(offsetOfResource));
      os.flush();
    }

    //write resources
    for (short entry = 0; entry < 1; ++entry)
    {
      //write header info first
      int sizeOfDataHeader = 40;
      int width = 32;
      // The height is doubled because the image and the mask are both counted.
      int height = 64;
      int numColorPlanes = 1;
      int bitCount = 8;
      int compression = 0;
      // 0 is allowed for an uncompressed bitmap.
      int sizeOfImage = 0;
      int hres = 0;
      int vres = 0;
      int colorCount = 0;
      int colorsImportant = 0;
      os.write(converter.toBytesInt(sizeOfDataHeader));
      os.write(converter.toBytesInt(width));
      os.write(converter.toBytesInt(height));
      os.write(converter.toBytesShort((short)numColorPlanes));
      os.write(converter.toBytesShort((short)bitCount));
      os.write(converter.toBytesInt(compression));
      os.write(converter.toBytesInt(sizeOfImage));
      os.write(converter.toBytesInt(hres));
      os.write(converter.toBytesInt(vres));
      os.write(converter.toBytesInt(colorCount));
      os.write(converter.toBytesInt(colorsImportant));
      //write colors
      for (int q = 0; q < 256; ++q)
      {
        os.write(converter.toBytesInt(colors[q]));
      }
      //write indices, bottom row first
      for (int row = 0; row < 32; ++row)
      {
        for (int col = 0; col < 32; ++col)
        {
          // Each index fits in one byte, with 128..255 carried as negative bytes.
          os.write(toSignedByte(indices[(31 - row) * 32 + col]));
        }
      }

      //write alphaMask, 8 pixels per byte, bottom row first
      int i = 0;
      int scanelOffset = 0;
      for (int row = 31; row >= 0; --row)
      {

        for (int group = 0; group < 4; ++group)
        {
          int baseIdx = row * 32 + group * 8;
          // The leftmost pixel of each group goes to the high bit, and a set bit marks a
          // transparent pixel. For example, -1 & 1 is 1.
          int b = ((alphaMask[baseIdx + 7] & 0x1) << 0);
          b |= ((alphaMask[baseIdx + 6] & 0x1) << 0x1);
          b |= ((alphaMask[baseIdx + 5] & 0x1) << 0x2);
          b |= ((alphaMask[baseIdx + 4] & 0x1) << 0x3);
          b |= ((alphaMask[baseIdx + 3] & 0x1) << 0x4);
          b |= ((alphaMask[baseIdx + 2] & 0x1) << 0x5);
          b |= ((alphaMask[baseIdx + 1] & 0x1) << 0x6);
          b |= ((alphaMask[baseIdx + 0] & 0x1) << 0x7);
          os.write(toSignedByte(b));
        }

      }
    }

    os.flush();
  }

  /**
   * Maps 128..255 to the same low byte, so 200 becomes -56.
   */
  private static byte toSignedByte(int i)
  {
    if (i > 127)
    {
      return (byte)(i - 256);
    }
    else
    {
      return (byte)i;
    }
  }


}
