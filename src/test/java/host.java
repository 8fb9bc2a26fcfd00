import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Plays the browser's part for the tests: hands a scroller its parameters and a document base in a
 * folder, records what it asks of the page, and paints it into an image.
 */
class host implements AppletStub, AppletContext {
   final Map<String,String> params = new HashMap<String,String>();
   /**
    * A Vector because the animation thread and the test thread both add to it; tests compare the
    * whole list in order.
    */
   final List<String> log = new Vector<String>();
   /**
    * Written by the applet's thread and read by the test thread, so volatile.
    */
   volatile String status = "";
   /** How long showStatus holds the host, as a browser's status bar may hold its lock. */
   volatile long statusTime = 0;
   final URL base;
   final scroller applet = new scroller();
   final Frame frame = new Frame();
   final BufferedImage screen = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);

   /**
    * Writes input.txt into dir, then sets up and inits the applet at 600x300 and paints it once,
    * which builds its picture. The frame's peers then go, so that repaint() posts nothing: a
    * thread suspended or stopped inside the AWT event queue would lock it for the other tests.
    */
   host(File dir, String input, String... pairs) throws Exception {
      Files.write(new File(dir, "input.txt").toPath(), input.getBytes("UTF-8"));
      base = dir.toURI().toURL();
      params.put("imgwidth", "700");
      params.put("startincx", "0");
      params.put("sleeptime", "10");
      // Pairs go in after the defaults and so override them; an odd count throws
      // ArrayIndexOutOfBoundsException.
      for (int i=0; i<pairs.length; i+=2){params.put(pairs[i], pairs[i+1]);}
      applet.setStub(this);
      frame.setLayout(null);
      frame.add(applet);
      // The frame and applet get peers only for init and the first paint; they are removed again
      // at the end.
      frame.addNotify();
      // The same 600x300 as the screen image, so every pixel the applet paints lands in it.
      applet.setBounds(0, 0, 600, 300);
      applet.init();
      paint();
      frame.removeNotify();
   }

   /** Paints the applet as the page would and gives its scroll position. */
   int paint(){
      applet.paint(screen.getGraphics());
      return applet.getX();
   }

   int rgb(int x, int y){
      // Drops the alpha byte so colours compare as 0xRRGGBB.
      return screen.getRGB(x, y) & 0xffffff;
   }

   /** Moves the mouse to x,y and presses it there. */
   void click(int x, int y){
      // The Event is null, so these handlers work here only while they ignore it.
      applet.mouseMove(null, x, y);
      applet.mouseDown(null, x, y);
   }

   /** Drags the mouse along y 150 from x0 to x1, taking the given time, and lets it go. */
   void drag(int x0, int x1, long millis) throws InterruptedException {
      click(x0, 150);
      Thread.sleep(millis);
      applet.mouseDrag(null, x1, 150);
      applet.mouseUp(null, x1, 150);
   }

   /** Waits up to 20 s, painting, until the condition holds. */
   boolean waitFor(BooleanSupplier condition) throws InterruptedException {
      // Gives false at the deadline instead of throwing, so the test's assert reports it.
      long end = System.currentTimeMillis()+20000;
      while (System.currentTimeMillis() < end){
         paint();
         if (condition.getAsBoolean()){return true;}
         Thread.sleep(5);
      }
      return false;
   }

   void close(){
      // The applet's thread is stopped before the frame goes, so none runs on into the next test.
      applet.stop();
      frame.dispose();
   }

   public boolean isActive(){return true;}
   public URL getDocumentBase(){return base;}
   public URL getCodeBase(){return base;}
   public String getParameter(String name){return params.get(name);}
   public AppletContext getAppletContext(){return this;}
   public void appletResize(int width, int height){}

   public AudioClip getAudioClip(URL url){
      log.add("clip "+url);
      return new AudioClip(){
         public void play(){log.add("play");}
         public void loop(){log.add("loop");}
         public void stop(){log.add("stop");}
      };
   }
   public Image getImage(URL url){return Toolkit.getDefaultToolkit().createImage(url);}
   public Applet getApplet(String name){return null;}
   public Enumeration<Applet> getApplets(){return Collections.enumeration(Collections.<Applet>emptyList());}
   public void showDocument(URL url){log.add("show "+url);}
   public void showDocument(URL url, String target){log.add("show "+url+" "+target);}
   /**
    * Synchronized and sleeping statusTime ms, so a second caller waits until the first has
    * finished.
    */
   public synchronized void showStatus(String status){
      this.status = status;
      try {Thread.sleep(statusTime);} catch (InterruptedException e){;}
   }
   public void setStream(String key, InputStream stream){}
   public InputStream getStream(String key){return null;}
   public Iterator<String> getStreamKeys(){return Collections.<String>emptyList().iterator();}
}
