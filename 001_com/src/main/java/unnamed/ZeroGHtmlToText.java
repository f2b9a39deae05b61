/*
 * Converts an HTML byte stream to plain text in one pass. convert copies ordinary bytes, folds
 * line breaks and repeated spaces, and hands each '<' to handleTag and each '&' to handleEntity.
 * Those two handlers read on from the same buffered stream and write their replacement text.
 * handleTag relies on the mark and reset support of the BufferedInputStream that convert wraps
 * around the input.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamTokenizer;

public class ZeroGHtmlToText
{
  public ZeroGHtmlToText()
  {
  }
  
  /**
   * Both streams are closed before returning, which also closes the caller's input. The output
   * bytes are decoded with the platform default charset.
   */
  public static String convert(InputStream input) throws Exception
  {
    BufferedInputStream i = new BufferedInputStream(input);
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    
    int n = 0;
    int m = 0;
    
    while( (n =i.read())  != -1 )
    {
      switch (n)
      {
        case '<':
          handleTag(i, o);
        break;
      
        case '&':
          handleEntity(i, o);
        break;
      
        // A line break becomes one space, except when the previous input byte was another line
        // break or the '<' that began a tag, so 'a\n\nb' gives 'a b'.
        case '\n':
        case '\r':
        {
          if(m != '<' && m != '\r' && m !='\n' )
          o.write(' ');
          break;
        }
          
  
        case '\t':
        break;
      
        default:
          // Only a space can reach here as whitespace, since line breaks and tabs are handled
          // above. A space that follows a space, tab or line break is skipped by the break, so 'a
          // b' gives 'a b'.
          if(isWhitespace(n) && isWhitespace(m))
        break;
      
        o.write(n);
          
      }
      
      // m holds the previous input byte; after a tag or entity it is the '<' or '&' itself, not
      // the last byte the handler consumed.
      m = n;
    }
    
    i.close();
    o.close();
    
    return o.toString();
  }
  
  
  public static boolean isWhitespace(int n)
  {
    if( ( n ==' ') || (n =='\n') || (n=='\r') || (n=='\t') )
    return true;
      
    return false;
  }
  
  private static void handleTag(InputStream i, OutputStream o) throws Exception
  {
    // The tokenizer may read past the tag name, so the position is marked here and restored later.
    // The reset succeeds only while no more than 10000 bytes have been read since the mark.
    i.mark(10000);
    StreamTokenizer st = new StreamTokenizer(i);
    // '>' ends the token, and space and '/' count as word characters. So, after lower-casing, '<P
    // ALIGN=center>' yields 'p align' and '</H2>' yields '/h2'.
    st.whitespaceChars('>','>');
    st.wordChars(' ',' ');
    st.wordChars('/','/');
    st.lowerCaseMode(true);
    st.nextToken();
    
    // When the first token is not a word, it is treated as an unknown tag name so the tag is still
    // skipped below.
    if(st.sval == null)
    st.sval = "";
    
    String tag = st.sval.trim();
    
    if( tag.equals("p") || tag.equals("p align"))
    {
      o.write('\n'); o.write('\n');
    }
    else if ( tag.equals("br"))
    {
      o.write(System.getProperty("line.separator").getBytes());
    }
    else if ( tag.equals("li")) 
    {
      o.write('\n'); 
      o.write(' '); 
      o.write('-'); 
      o.write(' ');
    }
    else if (tag.equals("h1") || tag.equals("h2") || tag.equals("h3") || tag.equals("h4") ) 
    {
      o.write('\n'); o.write('\n');
    }
    else if (tag.equals("/h1") || tag.equals("/h2") || tag.equals("/h3") || tag.equals("/h4") )
    {
      o.write('\n'); o.write('\n');
    }
  
    // The stream is back at the byte after '<', and the loop below consumes through the matching
    // '>'. A nested '<' recurses, so its own '>' does not end the outer tag.
    i.reset();
    
    int key = i.read();
    
    // skip to the end of the tag, handling nested tags; stop at end of stream
    while(key != '>' && key != -1)
    {
      if (key == '<')
      handleTag(i,o);
      
      key = i.read();
    }
  
    return;
  }
  
  private static void handleEntity(InputStream i, OutputStream o) throws Exception
  {
    // Unlike handleTag, this method does not reset the stream. The byte that ends the entity name,
    // normally the ';', is therefore consumed and never reaches the output.
    StreamTokenizer st = new StreamTokenizer(i);
    st.ordinaryChar(' ');
    st.wordChars('/','/');
    st.wordChars('#','#');
    st.whitespaceChars(';', ';');
    st.lowerCaseMode(true);
    
    st.nextToken();
    
    // If the entity does not start with a word, such as a space after '&', nothing is written for
    // it.
    if(st.sval == null)
    return;
    
    if(st.sval.equals("quot"))
    {
      o.write('\"');
    }
    else if(st.sval.equals("nbsp"))
    {
      o.write(' ');
    }
    else if (st.sval.equals("&") || st.sval.equals("amp"))
    {
      o.write('&');
    }
    else if (st.sval.equals("gt"))
    {
      o.write('>');
    }
    else if (st.sval.equals("lt"))
    {
      o.write('<');
    }
    else if (st.sval.substring(0,1).equals("#"))
    {
      try
      {
        o.write(Integer.parseInt(st.sval.substring(1)));
      }
      catch (NumberFormatException nfe)
      {
        return;
      
      }
    
    }
    
  
  }

}
