/*
 * Runs a scroller inside host, one host per test, each with a fresh temporary folder as its
 * document base and an input file written from the test's own lines. Results are read from three
 * places: pixels of the host's painted image, the host's log of documents shown and clips used,
 * and standard output, where the JSObject stub prints each script. Timed tests start the animation
 * thread and poll with waitFor, which repaints so getX gives the latest step. captureOutput runs
 * before any host is opened, and closeHosts stops every applet and puts System.out back after each
 * test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class scrollerTest {

   @Rule public TemporaryFolder folder = new TemporaryFolder();
   /**
    * Takes the place of System.out during each test; the demo and sound tests search it for
    * printed lines.
    */
   private final ByteArrayOutputStream out = new ByteArrayOutputStream();
   /**
    * Every host opened through open, so closeHosts can stop each animation thread even after an
    * assertion fails midway.
    */
   private final List<host> hosts = new ArrayList<host>();
   private PrintStream saved;

   @Before public void captureOutput(){
      saved = System.out;
      // Autoflush makes each println reach the buffer at once, before a test reads it.
      System.setOut(new PrintStream(out, true));
   }

   @After public void closeHosts(){
      // Without close, a running animation thread from a finished test would go on into the next
      // one.
      for (host h : hosts){h.close();}
      System.setOut(saved);
   }

   private host open(File dir, String input, String... params) throws Exception {
      // Tests build hosts only here, so that each is tracked for closing.
      host h = new host(dir, input, params);
      hosts.add(h);
      return h;
   }

   /** True if some pixel in the rectangle has the colour. */
   private static boolean has(host h, int color, int x0, int y0, int x1, int y1){
      // Both corners are inclusive, so has(h, c, 400, 280, 599, 299) scans 200 by 20 pixels; rgb
      // drops alpha, so colours compare as 0xRRGGBB.
      for (int x=x0; x<=x1; x++){
         for (int y=y0; y<=y1; y++){if (h.rgb(x, y) == color){return true;}}
      }
      return false;
   }

   /** Moves the view to x as a page script would, paints, and checks the areas as run() does. */
   private static long at(host h, int x){
      // Painting before checkLink makes the new position current; the time checkLink blocks shows
      // whether a pause area fired.
      h.applet.setPos(x, 0);
      h.paint();
      long t0 = System.currentTimeMillis();
      h.applet.checkLink(false);
      return System.currentTimeMillis()-t0;
   }

   @Test public void composesThePictureFromTheInputFile() throws Exception {
      File dir = folder.newFolder();
      BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
      Graphics g = red.getGraphics();
      g.setColor(Color.red);
      g.fillRect(0, 0, 20, 20);
      ImageIO.write(red, "png", new File(dir, "red.png"));
      // The first line starts with "//" and would cover everything in green, so blue at 150,150
      // shows it is skipped. Green at 30,30 lies in the 50x50 rectangle at 10,10; red at 110,20
      // lies in the 20x20 image at 100,10; 5,5 lies outside both.
      host h = open(dir, "// 8#0#0#700#300#00ff00\nno separator here\n"
         +"8#10#10#50#50#00ff00\n0#100#10#red.png\n"
         +"1#200#0#Dialog,1,20#000000#10#40#WWW WWW\n"
         +"1#300#0#Dialog,1,20#000000#1000#40#WWW /n WWW\n"
         +"1#400#0#Dialog,1,20#000000#1000#null#WWW\n", "bgColor", "0000ff");
      assertEquals(0x0000ff, h.rgb(150, 150));
      assertEquals(0x00ff00, h.rgb(30, 30));
      assertEquals(0xff0000, h.rgb(110, 20));
      assertEquals(0x0000ff, h.rgb(5, 5));
      // Wrapped at the width and broken at "/n": lines 40 px apart, nothing between or after.
      for (int x : new int[]{200, 300}){
         assertTrue(has(h, 0, x, 25, x+70, 40) && has(h, 0, x, 65, x+70, 80));
         assertTrue(!has(h, 0, x, 41, x+70, 60) && !has(h, 0, x, 81, x+70, 130));
      }
      // "null" takes the font's height.
      assertTrue(has(h, 0, 400, 0, 470, 30) && !has(h, 0, 400, 31, 470, 60));
   }

   @Test public void delimeterParameterChangesTheSeparator() throws Exception {
      // Once ";" separates fields, the "#" line is not drawn, so 120,30 keeps the white shown when
      // bgColor is not given.
      host h = open(folder.newFolder(), "8;10;10;50;50;00ff00\n8#100#10#50#50#ff0000\n", "delimeter", ";");
      assertEquals(0x00ff00, h.rgb(30, 30));
      assertEquals(0xffffff, h.rgb(120, 30));
   }

   @Test public void demoModeDrawsTheNoteAndLinksToTheMaker() throws Exception {
      // One round without license.txt, one with a host entry whose key does not match; both are
      // expected to run as demo.
      for (String licence : new String[]{null, "// key\n[localhost]not-the-key\n"}){
         File dir = folder.newFolder();
         if (licence != null){Files.write(new File(dir, "license.txt").toPath(), licence.getBytes("UTF-8"));}
         host h = open(dir, "", "bgColor", "0000ff");
         assertTrue(out.toString().contains("Not registred"));
         // The note is expected as white ground with black ink in the bottom-right 200x20 strip,
         // and a click inside it at 500,290 opens the maker's page.
         assertEquals(0xffffff, h.rgb(401, 281));
         assertTrue(has(h, 0, 400, 280, 599, 299));
         h.applet.start();
         h.click(500, 290);
         assertEquals(Arrays.asList("show http://www.examplesoft.example"), h.log);
         // Cleared so the second round's check cannot pass on the first round's output.
         out.reset();
      }
   }

   @Test public void autoScrollMovesByStartincxTimesFaktorAuto() throws Exception {
      // A 1000 ms sleeptime leaves time to read the first step before a second: -3 times 2 is
      // expected to put the view at 6.
      host h = open(folder.newFolder(), "", "startincx", "-3", "faktorAuto", "2", "sleeptime", "1000");
      h.applet.start();
      assertTrue(h.waitFor(() -> h.applet.getX() != 0));
      assertEquals(6, h.paint());
   }

   @Test public void autoScrollTurnsAtTheEdgesWithReflectxAndWrapsWithout() throws Exception {
      for (boolean reflect : new boolean[]{true, false}){
         host h = open(folder.newFolder(), "", "startincx", "-25", "faktorAuto", "2", "sleeptime", "5",
            "reflectx", ""+reflect);
         List<Integer> seen = new ArrayList<Integer>();
         h.applet.start();
         // With reflection the view of 600 in an image of 700 can reach only 100; wrapping lets it
         // pass 600 and come round below 60.
         int far = reflect ? 100 : 600;
         assertTrue(h.waitFor(() -> seen.add(h.applet.getX()) && h.applet.getX() >= far));
         assertTrue(h.waitFor(() -> seen.add(h.applet.getX()) && h.applet.getX() < 60));
         for (int x : seen){
            assertTrue(x >= 0 && x < 700);
            if (reflect){assertTrue(x < 200 || x > 600);}
         }
      }
   }

   @Test public void dragMovesTheViewClampedWithReflectx() throws Exception {
      host h = open(folder.newFolder(), "");
      h.applet.start();
      h.click(300, 150);
      h.applet.mouseDrag(null, 250, 150);
      // Pressed at 300 and dragged to 250 moves the view 50. Dragging to -300 would give 600, held
      // at 100, the image width less the view; dragging to 400 would give -100, held at 0.
      assertEquals(50, h.paint());
      h.applet.mouseDrag(null, -300, 150);
      assertEquals(100, h.paint());
      h.applet.mouseDrag(null, 400, 150);
      assertEquals(0, h.paint());

      host wrap = open(folder.newFolder(), "", "reflectx", "false");
      wrap.applet.start();
      wrap.click(300, 150);
      wrap.applet.mouseDrag(null, 350, 150);
      // Dragging right by 50 from 0 wraps to 700-50 = 650.
      assertEquals(650, wrap.paint());

      host off = open(folder.newFolder(), "", "mouseControl", "false", "reflectx", "false");
      off.applet.start();
      off.click(300, 150);
      off.applet.mouseDrag(null, 250, 150);
      assertEquals(0, off.paint());

      // A press while the animation thread shows the status leaves the page free to show its own.
      host busy = open(folder.newFolder(), "", "test", "true");
      // Each showStatus now holds the host's lock for 50 ms while test mode keeps the animation
      // thread calling it.
      busy.statusTime = 50;
      busy.applet.start();
      Thread.sleep(100);
      busy.click(300, 150);
      Thread page = new Thread(() -> busy.showStatus("page"));
      page.start();
      page.join(2000);
      // Released only after the join, so the page thread had to get through while the button was
      // down.
      busy.applet.mouseUp(null, 300, 150);
      assertTrue(!page.isAlive());
   }

   @Test public void flickGlidesOnToItsTargetAndStops() throws Exception {
      host h = open(folder.newFolder(), "", "imgwidth", "3000", "sleeptime", "5");
      h.applet.start();
      h.drag(500, 100, 20);
      // 400 px in under 250 ms is capped at 800 px; the glide stops within faktor+100 of 1200.
      assertTrue(h.waitFor(() -> h.applet.getX() == 1095));
      // Still 1095 after 100 ms shows the glide stopped there and did not just pass it.
      Thread.sleep(100);
      assertEquals(1095, h.paint());
   }

   @Test public void slowDragDoesNotGlideAndWaitTimeDragBringsAutoScrollBack() throws Exception {
      host h = open(folder.newFolder(), "", "startincx", "-1", "waitTimeDrag", "100");
      h.applet.start();
      // 30 px over 100 ms counts as slow, so the view should hold still for waitTimeDrag before
      // auto-scroll moves it on.
      h.drag(300, 270, 100);
      int x = h.paint();
      Thread.sleep(100);
      assertEquals(x, h.paint());
      assertTrue(h.waitFor(() -> h.applet.getX() > x+10));
   }

   @Test public void linkAreasShowTheirUrlAndOpenIt() throws Exception {
      // An absolute link with target frame1, a relative one with "NULL" and a javascript: one with
      // "null".
      host h = open(folder.newFolder(), "2#0#0#99#99#http://a.example/x#frame1\n"
         +"2#100#0#199#99#page.html#NULL\n2#200#0#299#99#javascript:go(1)#null\n");
      h.applet.start();
      h.applet.mouseMove(null, 50, 50);
      h.applet.checkLink(false);
      assertEquals("http://a.example/x", h.status);
      h.applet.mouseMove(null, 50, 200);
      h.applet.checkLink(false);
      assertEquals("", h.status);
      h.click(50, 50);
      h.click(150, 50);
      h.click(250, 50);
      // The relative link is resolved against the base and shown without a target; the javascript:
      // one goes to eval without its prefix.
      assertEquals(Arrays.asList("show http://a.example/x frame1", "show "+h.base+"page.html"), h.log);
      assertTrue(out.toString().contains("eval: go(1)"));
   }

   @Test public void clickOnALinkWaitsWaitTimeClick() throws Exception {
      host h = open(folder.newFolder(), "2#0#0#99#99#http://a.example/#null\n", "waitTimeClick", "1000");
      h.applet.start();
      long t0 = System.currentTimeMillis();
      // Off any link the click returns at once; on one it blocks for waitTimeClick.
      h.click(50, 200);
      assertTrue(System.currentTimeMillis()-t0 < 1000);
      t0 = System.currentTimeMillis();
      h.click(50, 50);
      assertTrue(System.currentTimeMillis()-t0 >= 1000);
   }

   @Test public void soundAreasPlayOnEntryAndStopOnLeaving() throws Exception {
      host h = open(folder.newFolder(), "3#0#0#99#99#beep.au#0\n3#100#0#199#99#chime#0\n");
      // Two moves inside each area and a last one outside both: each area should act once on entry
      // and once on leaving.
      for (int x : new int[]{50, 50, 150, 150, 400}){
         h.applet.mouseMove(null, x, 50);
         h.applet.checkLink(false);
      }
      assertEquals(Arrays.asList("clip "+h.base+"beep.au", "play", "stop"), h.log);
      // A name without an extension goes to eval, and "no_" plus the name is expected on leaving.
      assertTrue(out.toString().endsWith("Not registred\neval: chime\neval: no_chime\n"));
   }

   @Test public void speedAreaSetsNewAutoIncrements() throws Exception {
      // A speed area holding "x" and one holding -5; at 25 the view should not move, at 55 it
      // should move on past 90.
      host h = open(folder.newFolder(), "4#20#0#30#300#x#0\n4#50#0#60#300#-5#0\n");
      h.applet.setPos(25, 0);
      h.paint();
      h.applet.start();
      Thread.sleep(100);
      assertEquals(25, h.paint());
      h.applet.setPos(55, 0);
      assertTrue(h.waitFor(() -> h.applet.getX() >= 90));
   }

   @Test public void pauseMoveAndLinkAreasActOncePerEntry() throws Exception {
      host h = open(folder.newFolder(), "5#0#0#9#300#300#0\n6#200#0#210#300#40#0\n"
         +"7#300#0#310#300#next.html#null\n");
      // Entering the 300 ms pause area blocks; moving within it does not block again, but leaving
      // for 100 and coming back does.
      assertTrue(at(h, 0) >= 300);
      assertTrue(at(h, 5) < 300);
      at(h, 100);
      assertTrue(at(h, 0) >= 300);

      at(h, 205);
      // Entering the move area at 205 sets the view to its value, 40.
      assertEquals(40, h.paint());

      // Staying at 305 opens next.html once; leaving for 100 and coming back opens it again.
      at(h, 305);
      at(h, 305);
      at(h, 100);
      at(h, 305);
      assertEquals(Arrays.asList("show "+h.base+"next.html", "show "+h.base+"next.html"), h.log);
   }

   @Test public void pageScriptsMoveStopAndResumeTheView() throws Exception {
      // imgheight 400 leaves room for the vertical position of 30.
      host h = open(folder.newFolder(), "", "imgwidth", "3000", "imgheight", "400", "startincx", "-2");
      h.applet.setPos(120, 30);
      assertEquals(120, h.paint());
      assertEquals(30, h.applet.getY());
      h.applet.start();
      assertTrue(h.waitFor(() -> h.applet.getX() > 130));
      h.applet.stopThread();
      int x = h.paint();
      Thread.sleep(100);
      assertEquals(x, h.paint());
      h.applet.startThread();
      assertTrue(h.waitFor(() -> h.applet.getX() > x));
   }

   @Test public void pageScriptsSetTheGlideAndTheAutoScroll() throws Exception {
      host h = open(folder.newFolder(), "", "imgwidth", "3000");
      h.applet.setPos(400, 0);
      h.applet.start();
      h.applet.setStartRun(false);
      h.applet.setFactor(20, 1);
      h.applet.setInc(-1, 0);
      // Steps of 20 towards 0, ending within faktor+100 of it.
      assertTrue(h.waitFor(() -> h.applet.getX() == 120));
      Thread.sleep(100);
      assertEquals(120, h.paint());
      // A new start increment, and auto-scroll turned back on, should move the view past 130.
      h.applet.setStartInc(-3, 0);
      h.applet.setStartRun(true);
      assertTrue(h.waitFor(() -> h.applet.getX() > 130));
   }

   @Test public void colorFontAndCursorForPageScripts() throws Exception {
      host h = open(folder.newFolder(), "");
      assertEquals(new Color(255, 128, 0), h.applet.getColor("ff8000"));
      // A hex string shorter than six digits is expected to throw rather than give a colour.
      try {h.applet.getColor("ff80"); fail();}
      catch (StringIndexOutOfBoundsException e){;}
      // The string is name, style and size, as in the input file's text lines.
      assertEquals(new Font("Arial", 1, 14), h.applet.getFont("Arial,1,14"));
      h.applet.mouseMove(null, 33, 44);
      assertEquals(33, h.applet.getCursorX());
      assertEquals(44, h.applet.getCursorY());
   }

   @Test public void testParameterShowsTheMouseInThePicture() throws Exception {
      host h = open(folder.newFolder(), "", "test", "true");
      h.applet.setPos(100, 0);
      h.paint();
      h.applet.mouseMove(null, 30, 40);
      h.applet.start();
      // The status is expected to give the picture's x, scroll 100 plus mouse 30, and the mouse's
      // y.
      assertTrue(h.waitFor(() -> h.status.equals("x: 130  y: 40")));
   }
}
