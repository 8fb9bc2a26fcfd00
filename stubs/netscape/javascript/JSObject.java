// Stand-in for the browser page's JavaScript window, which a browser's Java plug-in handed to
// applets. There is no page here: eval prints the script on standard output.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

   public static JSObject getWindow(Applet applet){
      return new JSObject();
   }

   /**
    * Only prints and gives null, where the browser's JSObject runs the script and returns its
    * result.
    */
   public Object eval(String script){
      System.out.println("eval: "+script);
      return null;
   }
}
