/*
 * Scrolls one large off-screen picture, imgwidth by imgheight pixels, that is composed once from a
 * delimited text input file. That file's records draw images, wrapped text and filled boxes, or
 * become element regions kept in v. A thread in run() moves the offsets xpos and ypos each tick,
 * either auto-scrolling by startincx and startincy or gliding toward a target set by a mouse
 * fling, bouncing at the edges when reflect is on, then calls checkLink and repaint. The mouse
 * handlers share xpos, ypos, suspended and startloeb with that thread, so a press pauses it, a
 * drag moves the picture directly and a release resumes it. The buffer and the element list exist
 * only after the first paint calls addComponents.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

public class scroller extends Applet implements Runnable {

    /**
     * Set by check() in init; while true a notice box and a link element over it are added to the
     * picture.
     */
    private boolean demo = true;
    /**
     * True until the first paint has built the buffer; run() skips checkLink while it is true,
     * since v and the buffer are not ready yet.
     */
    private boolean first = true;

    private Image[] images;
    private int sleepTime;
    private String imageName;
    private String inputFile;

    private Graphics gContext;
    private Image buffer;

    private MediaTracker imageTracker;
    private Thread animate;
    private volatile boolean suspended;
    /**
     * True while auto-scrolling. mouseDown clears it, and run() sets it again after waitTimeDrag
     * ticks of a finished glide.
     */
    private boolean startloeb = true;

    private Color bgColor;
    private int imgwidth;
    private int imgheight;
    private Enumeration enumeration;
    private Vector v;
    private String ch="#";
    private boolean reflectx, reflecty;
    private boolean test = false;

    private AudioClip bgSound;

    private int cwidth=0;
    private int cheight=0;
    /**
     * Last cursor position in applet coordinates, stored by mouseMove and used by the hit tests in
     * checkLink.
     */
    private int x=0,y=0;
    /**
     * Offsets of the picture's top-left corner relative to the applet, kept as negatives: xpos of
     * -300 shows picture column 300 at the left edge.
     */
    private int xpos=0;
    private int ypos=0;
    /**
     * Offsets wrapped by paint into one tile, from -imgwidth up to 0, and used by the hit tests
     * and the getters.
     */
    private int xpos1,ypos1;
    /**
     * Previous drag point; each mouseDrag moves the picture by the difference from it.
     */
    private int xgl=0;
    private int ygl=0;
    /**
     * faktorAuto multiplies each auto-scroll step; faktor is the glide step in pixels per tick.
     */
    private int faktorAuto=0;
    private int faktor=0;
    /**
     * x0/y0 and x1/y1 are the offsets at press and release, incx/incy the glide direction (+1 or
     * -1), xslut/yslut the glide target and xslut1/yslut1 the target taken after a bounce.
     */
    private int x0,y0,x1,y1,incx=0,incy=0,xslut=0,yslut=0,xslut1,yslut1,xup,yup,dx,dy;
    private int startincx=2;
    private int startincy=2;
    /**
     * Set by init; only the value 1 lets checkLink switch the mouse cursor.
     */
    private int Vendor;
    /**
     * Press and release times in milliseconds and the derived fling distances used by mouseUp.
     */
    private long tid0,tid1,Deltatidx=0,Deltatidy=0,runcount=0;
    boolean mouseControl=true;
    boolean mouseOver=false;
    private long waitTimeClick=0; // waiting in millisec. if click on link
    private long waitTimeDrag=-1; // waiting in loop cycles at end of mouse drag, -1 is no start



   /**
    * Clears animate so that a later start() creates a fresh thread.
    */
   public void stop(){
      if (animate != null){animate.stop(); animate = null;}
   }

   /**
    * Returns the horizontal scroll position within one tile as a positive picture column.
    */
   public int getX(){
      return -xpos1;
   }

   public void setStartRun(boolean startloeb){
      this.startloeb = startloeb;
   }

   /**
    * Pausing the animation thread around both writes keeps run() from using the new incx with the
    * old incy; start() must have run first, or animate is null.
    */
   public void setInc(int incx, int incy){
      this.animate.suspend();
      this.incx = incx;
      this.incy = incy;
      this.animate.resume();
   }

    /**
     * Tests every element against the current view and returns true only when click is set and the
     * cursor is over a flag 2 link. Flags 4 to 7 test the view offset (-xpos1, -ypos1), the
     * picture point at the applet's top-left corner, while flags 2 and 3 test the picture point
     * under the cursor.
     */
    public boolean checkLink(boolean click){
       int linkOut=0;
       boolean linkGo=false;
       String status="";
       // This status text is replaced at the end of the method unless test mode is on.
       showStatus(""+ypos);
       // Each element's flag comes from the first field of its input line. Its url and
       // target fields are reused as data by some flags.
       Enumeration enumeration = v.elements();
       while (enumeration.hasMoreElements()){
           element ele = (element) enumeration.nextElement();
	   // Flag 4: while the view corner is inside the region, url and target are parsed as new
	   // auto-scroll steps; unparsable text leaves the steps unchanged.
	   if (ele.flag == 4){
	      if (-xpos1 >= ele.x0 && -xpos1 <= ele.x1
              && -ypos1 >=ele.y0 && -ypos1 <= ele.y1){
		  try{
		     startincx = Integer.parseInt(ele.url);
		     startincy = Integer.parseInt(ele.target);
		  }
		  catch (Exception exc){;}
	      }
	   }
	   else if (ele.flag == 5){   //pause
	      // Flag 5: target acts as a latch, "0" outside and "1" inside, so the pause of url
	      // milliseconds happens once per entry; the sleep blocks whichever thread called
	      // checkLink.
	      if (-xpos1 >= ele.x0 && -xpos1 <= ele.x1
              && -ypos1 >=ele.y0 && -ypos1 <= ele.y1){
	         if (ele.target.equals("0")){
		   ele.target = "1";
		   try{Thread.sleep(Long.parseLong(ele.url));}
		   catch (Exception exc){animate.resume();}
		}

	      }
              else{
	         ele.target = "0";
              }
	   }
	   else if (ele.flag == 6){   //move
	      // Flag 6: url and target give positive picture coordinates, stored negated like xpos;
	      // this is applied on every tick while the corner stays in the region.
	      if (-xpos1 >= ele.x0 && -xpos1 <= ele.x1
              && -ypos1 >=ele.y0 && -ypos1 <= ele.y1){
	         try{
		     xpos = -Integer.parseInt(ele.url);
		     ypos = -Integer.parseInt(ele.target);
                  }
		  catch (Exception exc){;}

	      }
	   }
	   else if (ele.flag == 7){ //open link at scroll position
	      if (-xpos1 >= ele.x0 && -xpos1 <= ele.x1
              && -ypos1 >=ele.y0 && -ypos1 <= ele.y1){
	         // The active latch opens the document once per entry and is reset when the corner
	         // leaves the region.
	         if (!ele.active){
		    ele.active = true;
		    try {
		    URL url;
		    // A javascript: url has the text after its first colon evaluated in the page; any
		    // failure there is ignored.
		    if (ele.url.toLowerCase().startsWith("javascript:")){
		       try {
			  JSObject win = JSObject.getWindow(this);
                          String jscript = ele.url.substring(ele.url.indexOf(":")+1);
                          win.eval(jscript);
                       }
                       catch(Exception e3){;}
	            }
	            else{
		       // Urls starting with http are taken as absolute, all others are resolved against
		       // the page's address.
		       if (ele.url.toLowerCase().startsWith("http")){
		          url = new URL(ele.url);
		       }

		       else{
		          url = new URL(getDocumentBase(), ele.url);
		       }
		       // A target of "null" shows the document in the applet's own window; any other text
		       // names the target frame.
		       if (ele.target.toLowerCase().equals("null")){
		          getAppletContext().showDocument(url);
		       }
		       else{
		          getAppletContext().showDocument(url, ele.target);
		       }
		     }
		   } catch (MalformedURLException exc){;}
	         }

	      }
              else{
                 ele.active = false; // outside link
              }
	   }
	   else if (ele.flag == 2 || ele.flag == 3){
	      // Maps the cursor into picture space with a modulo so that wrapped copies hit too: xpos1
	      // -6900, cursor x 150 and imgwidth 7000 give 7050 % 7000 = 50.
	      if (((-xpos1 + x)%imgwidth >=ele.x0 && (-xpos1 + x)%imgwidth <=ele.x1)
              && ((-ypos1 + y)%imgheight >=ele.y0 && (-ypos1 + y)%imgheight <= ele.y1)){
	         if (ele.flag == 2){
		    // Only the first matching link sets the status; linkOut then stops later non-matching
		    // elements from clearing it at the else branch.
		    if (linkOut ==0){status=ele.url; linkOut = 1;} //Cursor in link
		    if (click){
		       linkGo= true;
		       try
                       {
                             URL url;
			     if (ele.url.toLowerCase().startsWith("javascript:")){
			        try {
				   JSObject win = JSObject.getWindow(this);
                                   String jscript = ele.url.substring(ele.url.indexOf(":")+1);
                                   win.eval(jscript);
                                } catch(Exception e3){;}
	                     }
			     else{
			        if (ele.url.toLowerCase().startsWith("http")){
			           url = new URL(ele.url);
			        }
			        else{
			           url = new URL(getDocumentBase(),ele.url);
			        }
			        if (ele.target.toLowerCase().equals("null")){
			           getAppletContext().showDocument(url);
			        }
			        else{
			           getAppletContext().showDocument(url, ele.target);
			        }
			     }
	               }catch (MalformedURLException exc){;}
		   }
                }
		else if (ele.flag == 3){    // Sound
		   // Flag 3: target is a "0"/"1" latch. A url not ending in .au is evaluated as script on
		   // entry and as "no_" plus the url on exit, and an .au url is played through bgSound.
		   if (ele.target.equals("0")){
		      if (!ele.url.toLowerCase().endsWith(".au")){
		         try {
		            JSObject win = JSObject.getWindow(this);
                            win.eval(ele.url);
		         } catch(Exception e3){;}
			       }
			 else{
			     bgSound = this.getAudioClip(getDocumentBase(), ele.url);
                             bgSound.play();
			 }
			 ele.target = "1";

		  }
		}
	      }
	      else{
		if (linkOut ==0){status= ""; linkOut = 0;}
                if (ele.flag == 3){    // Sound
		   if (ele.target.endsWith("1")){
		      if (!ele.url.toLowerCase().endsWith(".au")){
		         try {
		            JSObject win = JSObject.getWindow(this);
                            win.eval("no_"+ele.url);
		         } catch(Exception e3){;}
		      }
                      else{
                         // bgSound holds the clip most recently started by any sound element.
                         bgSound.stop();
                      }
		      ele.target = "0";
		   }
		}

	      }
	   }
   	 } // End Enumeration
	  // The cursor changes only for Vendor 1: a hand over a link, otherwise the default cursor.
	  if (Vendor == 1){
		  if (linkOut ==0){
		     this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		  }
		  else{
		     this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		  }
	  }
          // In test mode the status line is left to the coordinate readout in run().
          if (!test){showStatus(status);}
          return linkGo;
   }


    /**
     * These only toggle the flag that run() polls between ticks; the thread itself keeps running.
     */
    public void startThread(){
		suspended=false;
    }

    public void stopThread(){
		suspended=true;
    }

    /**
     * Calling paint directly skips the default background clear before each frame.
     */
    public void update(Graphics g){
        paint(g);
    }

    /**
     * The thread is created only when animate is null, which holds at first start and after
     * stop().
     */
    public void start (){
        if (animate == null){animate = new Thread(this);}
        suspended=false;
        animate.start();
    }

    public String getAppletInfo(){
	return("©Example Soft, Sampleland, http://www.examplesoft.example");
   }
   /**
    * Same pause-around-write pattern as setInc, here for the auto-scroll steps.
    */
   public void setStartInc(int sx, int sy){
      this.animate.suspend();
      this.startincx = sx;
      this.startincy = sy;
      this.animate.resume();

   }

   /**
    * Returns true, meaning demo mode, unless license.txt beside the page has a non-comment line
    * whose text after its first ']' equals the code lS derives from the page's host; any read
    * failure also gives true.
    */
   private boolean check(){
      String inputline;
      String base = new String(""+getDocumentBase());
      String link="";
      if (base.toLowerCase().startsWith("http://")){
         link = base.toLowerCase().substring(7);
      }
      else{
         link = base.toLowerCase();
      }
      // The host is taken as the text before the first slash of the lower-cased address.
      int ind = link.indexOf("/");
      if (ind != 1){link = link.substring(0,ind);}

      String regi = lS(link);
      try{
         URL url =new URL(getDocumentBase(), "license.txt");
	 DataInputStream in = new DataInputStream(url.openStream());
	 while ((inputline = in.readLine()) != null){
	    if (!inputline.trim().startsWith("//")){
	       String licen = inputline.substring(inputline.indexOf("]")+1);
               if (licen.equals(regi)){
                  return false;
               }
	    }
         }
      }
      catch(Exception e){return true;}
      return true;
   }


  public int getCursorY(){
     return y;
  }

  /**
   * Takes positive picture coordinates and stores them negated; run() continues scrolling from
   * there.
   */
  public void setPos(int xC, int yC){
     this.xpos = -xC;
     this.ypos = -yC;
     repaint();
  }

  /**
   * The first call builds the buffer and reads the input file before anything is drawn.
   */
  public void paint (Graphics g){
	 if (first){addComponents();
		first = false;
	 }
	 if (demo && first){
		gContext.setColor(Color.white);
		gContext.fillRect(cwidth-100,cheight-20,cwidth,cheight);
		first = false;
	 }

    // Java's remainder keeps the sign of xpos, so positive results are shifted back by one tile:
    // xpos 200 with imgwidth 7000 becomes -6800, the same view column.
    xpos1 = xpos%imgwidth;
    ypos1 = ypos%imgheight;
    if (xpos1 > 0){xpos1 = -imgwidth+xpos1;}
    if (ypos1 > 0){ypos1 = -imgheight+ypos1;}
    if (-xpos1 > imgwidth){xpos1=0;}
    if (-ypos1 > imgheight){ypos1=0;}

    // With reflectx off the horizontal axis wraps. When the view runs past the tile's right end, a
    // second copy fills the gap: imgwidth 7000, cwidth 500 and xpos1 -6800 draw copies at -6800
    // and 200.
    if (!reflectx){
	if (xpos1 > 0 && xpos1 <=cwidth){
	   g.drawImage(buffer,-imgwidth+xpos1 , ypos, this);
	   g.drawImage(buffer,xpos1 , ypos, this);
	}
	else if (-xpos1 > imgwidth-cwidth && -xpos1< imgwidth){
	   g.drawImage(buffer, xpos1 , ypos, this);
	   g.drawImage(buffer,imgwidth+xpos1, ypos, this);
	}
	else {g.drawImage(buffer,xpos1, ypos, this);}
  }
  else {
	// Horizontal bouncing but vertical wrapping: the same two-copy scheme on the y axis, with x
	// unwrapped.
	if (!reflecty){


	   if (ypos1 > 0 && ypos1 <=cheight){
	      g.drawImage(buffer,xpos,-imgheight+ypos1, this);
	      g.drawImage(buffer,xpos,ypos1, this);
           }
           else if (-ypos1 > imgheight-cheight && -ypos1< imgheight){
	      g.drawImage(buffer, xpos, ypos1, this);
	      g.drawImage(buffer,xpos, imgheight+ypos1, this);
           }
           else {g.drawImage(buffer,xpos,ypos1, this);}
	}
	else {g.drawImage(buffer,xpos1,ypos1, this);}
  }
  }

  public int getCursorX(){
     return x;
  }



  /**
   * Expects six hex digits without a leading sign: "FF8000" gives 255, 128, 0. A shorter string
   * throws StringIndexOutOfBoundsException, and a non-hex digit counts as -1, which can push a
   * channel out of Color's 0 to 255 range.
   */
  public Color getColor(String farve){
     // color as a hex string RRGGBB
     int r = 16*Character.digit(farve.charAt(0),16)+
             Character.digit(farve.charAt(1),16);
     int gr = 16*Character.digit(farve.charAt(2),16)+
             Character.digit(farve.charAt(3),16);
     int b = 16*Character.digit(farve.charAt(4),16)+
             Character.digit(farve.charAt(5),16);
     return new Color(r,gr,b);

  }
    /**
     * Turns the drag into a fling. Deltatidx is the distance the drag would cover in 500 ms at its
     * speed: 120 px in 200 ms gives 500*120/200 = 300, so the glide target lies 300 px further in
     * the drag direction.
     */
    public synchronized boolean mouseUp(Event e, int xx, int yy) {
	   if (!mouseControl){return true;}
       tid1 = (new Date()).getTime();
       x1 = xpos;
       y1 = ypos;
       // Zero elapsed time would divide by zero, so it is treated as no fling.
       if (tid1 - tid0 == 0){ Deltatidx =0;}
       else {
		   Deltatidx = 500*(x0-x1)/(tid1-tid0);
       }	
       // Flings under 200 px are dropped and those over 800 px are capped at 800 in the same
       // direction.
       if (Math.abs(Deltatidx)< 200){Deltatidx=0;}
       if (Math.abs(Deltatidx)> 800){
		   if (x0-x1 >0){Deltatidx = 800;}
		   else {Deltatidx = -800;}
	   }
       if (Deltatidx > 0) {incx = 1;}
       else {incx = -1;}
       // run() then steps xpos by -incx*faktor each tick until it comes near xslut.
       xslut = xpos -(int)Deltatidx;

       if (xslut < -(imgwidth-cwidth)){xslut1 = (int)-Math.abs(Deltatidx-xpos);}
       if (xslut > 0){xslut1 = (int)-Math.abs(Deltatidx-xpos);}

       if (tid1 - tid0 == 0){Deltatidy = 0;}
       else{
		   Deltatidy = 500*(y0-y1)/(tid1-tid0);
       }	
       if (Math.abs(Deltatidy)< 200){Deltatidy=0;}
       if (Math.abs(Deltatidy)> 800){
		   if (y0-y1 >0){Deltatidy = 800;}
		   else {Deltatidy = -800;}
	   }
       if (Deltatidy > 0) {incy = 1;}
       else {incy = -1;}
       yslut = ypos-(int)Deltatidy;

       if (yslut < -(imgheight-cheight)){yslut1 = (int)-Math.abs(Deltatidy-ypos);}
       if (yslut > 0){yslut1 = (int)-Math.abs(Deltatidy-ypos);}

       // Releasing the flag lets run() start the glide, since mouseDown had cleared startloeb.
       suspended=false;

       return true;
   }



    /**
     * Reads the input file line by line, skipping lines that start with // or lack the delimiter;
     * the first field is the flag. Flag 1 goes to print, 8 fills a box (x, y, width, height,
     * color), 0 draws an image at x,y, and any other flag becomes an element with x0, y0, x1, y1,
     * url and target. An IOException is shown in the status bar and keeps the elements read so
     * far; parse errors are not caught here.
     */
    private void readFile(String filnavn){
    String inputline;
        v = new Vector(20);
	// In demo mode a link element is added first, over the notice box that addComponents paints.
	if (demo){
	   element ele = new element(2,-xpos+cwidth-200,-ypos+cheight-20,-xpos+cwidth,-ypos+cheight,
           "http://www.examplesoft.example","null");
	   v.addElement(ele);
	}

        try{
	   URL url =new URL(getDocumentBase(), filnavn);
	   DataInputStream in = new DataInputStream(url.openStream());
	   try{
	   while ((inputline = in.readLine()) != null){
	      if (!inputline.trim().startsWith("//") && inputline.indexOf(ch) !=-1){
		 StringTokenizer st = new StringTokenizer(inputline);
		 // nextToken with an argument also sets the delimiter for later calls on the same
		 // tokenizer.
		 int flag = java.lang.Integer.parseInt(st.nextToken(ch));
		 if (flag == 1){
		    print(inputline);
		 }
		 else if (flag == 8){
		     int cx0 = java.lang.Integer.parseInt((st.nextToken(ch)).trim());
		     int cy0 = java.lang.Integer.parseInt((st.nextToken(ch)).trim());
		     int cwd = java.lang.Integer.parseInt((st.nextToken(ch)).trim());
		     int che = java.lang.Integer.parseInt((st.nextToken(ch)).trim());
		     gContext.setColor(getColor((st.nextToken(ch)).trim()));
		     gContext.fillRect(cx0,cy0,cwd,che);
		 }

		 else{
		    // These flags need repeated hit tests, so mouseOver makes run() call checkLink on
		    // every tick.
		    if (flag ==3 || flag ==4 || flag==5 || flag==6 ||
                    flag ==7){mouseOver = true;}
		    int xi =java.lang.Integer.parseInt(st.nextToken(ch));
		    int yi = java.lang.Integer.parseInt(st.nextToken(ch));
		    if (flag == 0){
                       // Without an argument nextToken keeps ch as the delimiter, so this is the
                       // next field.
                       String fn = st.nextToken();
		       Image ni = getImage(getDocumentBase(),fn);
		       imageTracker.addImage(ni,0);
		       try{
		          // Waiting on ID 0 makes each image fully load before it is drawn into the
		          // buffer.
		          imageTracker.waitForID(0);
		       }
		       catch (InterruptedException e){;}

                       gContext.drawImage(ni,xi,yi,this);
	            }
		    else{
		        int x1i = java.lang.Integer.parseInt(st.nextToken(ch));
		        int y1i = java.lang.Integer.parseInt(st.nextToken(ch));
		        String url2 =st.nextToken(ch);
			String target = st.nextToken(ch);
		        element ele = new element(flag,xi,yi,x1i,y1i,url2,target);
		        v.addElement(ele);

	          }

                 }
	      }
           }
	   }finally{in.close();}
        }
        catch(IOException a){showStatus(a.toString());}
    }


     /**
      * Takes the applet size from its bounds, creates the buffer and fills it with bgColor before
      * readFile draws the file's content over it.
      */
     public void addComponents(){
                setLayout(new BorderLayout());
	        if (first){
		    validate();
	    Rectangle bnds = bounds();
	    cheight = bnds.height;
	    cwidth = bnds.width;
	    this.buffer = createImage(imgwidth,imgheight);
	    this.gContext =  buffer.getGraphics();
	    gContext.setColor(this.bgColor);
            gContext.fillRect(0,0,imgwidth,imgheight);
	    gContext.setColor(Color.black);
	    setLayout(new BorderLayout());
                    imageTracker = new MediaTracker(this);
	    readFile(this.inputFile);
	    // The notice is placed at the bottom-right of the starting view, the same area as the demo
	    // link element from readFile.
	    if (demo){
		   gContext.setColor(Color.white);
		   gContext.fillRect(-xpos+cwidth-200,-ypos+cheight-20,200,20);
		   gContext.setColor(Color.black);
	       gContext.setFont(new Font("Ariel",Font.PLAIN,12));
           gContext.drawString("Not registred - ©Example Soft, Sampleland",-xpos+cwidth-196,-ypos+cheight-6);
	    }
	}
    }


   /**
    * Parses "name,style,size"; for example "Serif,1,14" gives a bold 14-point Serif font, since
    * Font.BOLD is 1.
    */
   public Font getFont(String fontType){
			  String fontString = fontType.trim();
			  Font font;
			  if (fontString != null){
			      StringTokenizer st =
			      new StringTokenizer(fontString);
			      String fontName =st.nextToken(",").trim();
			      int fontStyle =java.lang.Integer.parseInt(st.nextToken(",").trim());
			      int fontSize =java.lang.Integer.parseInt(st.nextToken(",").trim());
			      font = new Font(fontName,fontStyle,fontSize);}
			  else{
			      font=new Font("Ariel",Font.PLAIN,12);
                  }
	      return font;
    }

    /**
     * Same pause-around-write pattern as setInc, for the glide step and the auto-scroll
     * multiplier.
     */
    public void setFactor(int faktor, int faktorAuto){
       this.animate.suspend();
	   this.faktor = faktor;
	   this.faktorAuto = faktorAuto;
       this.animate.resume();

    }

   private String lS(String stri){
      String inString = "";
      String regi ="";
      boolean firsttime = true;
      long summ = 0;
      String stlow;
      if (stri.toLowerCase().startsWith("www.")){
         stlow = stri.toLowerCase().substring(4);
      }
      else{
         stlow = stri.toLowerCase();
      }

      for (int i=0; i<stlow.length(); i++){
         int faktor1 = -3;
         char stri1 = stlow.charAt(i);
         int faktor2 = java.lang.Character.getNumericValue(stri1);
         switch (stri1){
           case 'a' : faktor1 = 14;
                      break;
           case 'e' : faktor1 = 0;
                      break;
           case 'f' :
           case 'k' : faktor1 = 3;
                      break;
           case 'z' : faktor1 = 23;
         }

         summ += faktor2*faktor1*(i+1)*i;
         if (faktor2 == -1){
            if (firsttime){
               firsttime = false;
               if (summ < -4000) {inString = "acv54"+summ;}
               else if (summ >= -4000 && summ < -2000){inString = "stA4"+summ;}
               else if (summ >= 0 && summ < 1000){inString = "Ww1"+summ;}
               else if (summ >= 1000 && summ < 4000){inString = "4jj"+summ;}
               else {inString = "QtRA"+summ;}
            }
            else{inString +=summ;}
            summ =0;
         }
      }

      inString +=summ;
      if (summ < -4000) {regi = inString+"29Fgdd"+summ%3;}
      else if (summ >= -4000 && summ < -2000) {regi = inString+"bnccd"+summ%7;}
      else if (summ >= 0 && summ < 1000){regi = inString+"2vs"+summ%2;}
      else if (summ >= 1000 && summ < 4000){regi = inString+"s1Mn"+summ%8;}
      else {regi = inString+"jnVv"+(summ+3);}
      return regi;
   }

   /**
    * Returns the vertical scroll position within one tile as a positive picture row.
    */
   public int getY(){
       return -ypos1;
   }


    /**
     * A click on a link can pause the animation for waitTimeClick ms; wait() gives up this
     * object's lock meanwhile, so other mouse handlers can still run. The link check happens even
     * when mouseControl is off.
     */
    public synchronized boolean mouseDown(Event e, int xxgl, int yygl) {
        if (checkLink(true)){
	   if (this.waitTimeClick > 0){
	      animate.suspend();
	      try{wait(this.waitTimeClick);}
	      catch (Exception a){;}
	      animate.resume();
	   }
        }

	   if (!mouseControl){return true;}
       xgl=xxgl;
       ygl=yygl;
       // The press time and offset are the start point of the fling that mouseUp computes.
       tid0 = (new Date()).getTime();
       x0 = xpos;
       y0 = ypos;
       startloeb = false;
       suspended=true;

       return true;
   }

   /**
    * Reads the applet parameters, with a default for each one that is missing; a number that
    * cannot be parsed throws. The xpos and ypos parameters are given positive and stored negated.
    */
   public void getParameters(){
       String numb = getParameter("sleeptime");
       this.sleepTime=(numb==null)?50:java.lang.Integer.parseInt(numb);

       this.imageName= getParameter("imagename");

       String lc = getParameter("delimeter");
       this.ch = (lc == null)?"#":lc;

       String file = getParameter("inputFile");
       this.inputFile = (file == null)?"input.txt":file;

       String bgcol = getParameter("bgColor");
       this.bgColor = (bgcol == null)?Color.white:getColor(bgcol);

       String imgw = getParameter("imgwidth");
       this.imgwidth = (imgw == null)?7000:java.lang.Integer.parseInt(imgw);

       String imgh = getParameter("imgheight");
       this.imgheight = (imgh == null)?300:java.lang.Integer.parseInt(imgh);

       String refx = getParameter("reflectx");
       this.reflectx = (refx == null)?true:refx.toLowerCase().equals("true");

       String refy = getParameter("reflecty");
       this.reflecty = (refy == null)?true:refy.toLowerCase().equals("true");

       String facto = getParameter("faktor");
	   this.faktor = (facto==null)?5:java.lang.Integer.parseInt(facto);

	   String factAuto = getParameter("faktorAuto");
	   this.faktorAuto = (factAuto==null)?1:java.lang.Integer.parseInt(factAuto);

       String startx = getParameter("startincx");
	   this.startincx = (startx==null)?1:java.lang.Integer.parseInt(startx);

	   String starty = getParameter("startincy");
	   this.startincy = (starty==null)?0:java.lang.Integer.parseInt(starty);

	   String testx = getParameter("test");
	   this.test = (testx==null)?false:testx.toLowerCase().equals("true");

	   String posx = getParameter("xpos");
	   this.xpos = (posx==null)?0:-java.lang.Integer.parseInt(posx);

	   String posy = getParameter("ypos");
	   this.ypos = (posy==null)?0:-java.lang.Integer.parseInt(posy);

       String mouseC = getParameter("mouseControl");
	   this.mouseControl = (mouseC==null)?true:mouseC.toLowerCase().equals("true");

       String waitC = getParameter("waitTimeClick");
       this.waitTimeClick = (waitC==null)?0:java.lang.Long.parseLong(waitC);

       String waitD = getParameter("waitTimeDrag");
       this.waitTimeDrag = (waitD==null)?-1:java.lang.Long.parseLong(waitD);
  }

  /**
   * Each tick either auto-scrolls or glides, then bounces, checks links and repaints, and finally
   * sleeps sleepTime ms. waitTime counts ticks after a glide arrives; a waitTimeDrag of -1 means
   * auto-scroll never resumes.
   */
  public void run(){
	 long waitTime=0;
     waitTime = this.waitTimeDrag;

     while (true){
		// A press or stopThread() pauses here, between ticks, where no lock is held.
		while (suspended){try{Thread.sleep(sleepTime);}catch(InterruptedException e){;}}
		// Auto-scroll bounces by flipping the step's sign once the offset leaves 0 to
		// -(imgwidth-cwidth): with imgwidth 7000 and cwidth 500 that happens below -6500.
		if (startloeb){
		   xpos+=startincx*faktorAuto;
		   ypos+=startincy*faktorAuto;
	        if (xpos<-(imgwidth-cwidth) && reflectx){
			   startincx=-startincx;}
		   if (ypos<-(imgheight-cheight) && reflecty){
			   startincy=-startincy;}
		   if (xpos>0 && reflectx){startincx=-startincx;}
		   if (ypos>0 && reflecty){startincy=-startincy;}
		}
		else{
		   // Within faktor+100 of the target the x glide counts as arrived and stops moving.
		   if (Math.abs(xpos-xslut) <= faktor+100){
			   // Keep on until stop. When y is within range too, its block counts the tick.
			   if (waitTimeDrag != -1 && Math.abs(ypos-yslut) > faktor+100){
				   if (waitTime > 0){
					   waitTime--;
				   }
				   else{
				   	   startloeb=true;
				   	   waitTime=waitTimeDrag;
				   }
				}
			}
		   else if (Math.abs(xpos-xslut)<faktor+20){xpos-=incx*(Math.abs(xpos-xslut)-20);}
		   else{xpos-=incx*faktor;}

		   // Once y has arrived, each tick counts down waitTime; with waitTimeDrag 40 and
		   // sleepTime 50, auto-scroll resumes about 2 s later.
		   if (Math.abs(ypos-yslut) <= faktor+100){
               // Keep on until stop
			   if (waitTimeDrag != -1){
				   if (waitTime > 0){
					   waitTime--;
				   }
				   else{
				   	   startloeb=true;
				   	   waitTime=waitTimeDrag;
				   }
				}
		   }
		   else{
			   if (Math.abs(ypos-yslut)<faktor+20){ypos-=incy*(Math.abs(ypos-yslut)-20);}
			   else{ypos-=incy*faktor;}
	       }
        }

	{
	 // During a glide, passing an edge swaps in the after-bounce target and reverses the
	 // direction.
	 if (xpos<-(imgwidth-cwidth) && reflectx){
	    xslut = xslut1;
	    incx=-incx;
	 }
	 if (ypos<-(imgheight-cheight) && reflecty){
	    yslut = yslut1;
	    incy=-incy;
	 }
  if (xpos>0 && reflectx){
	    xslut = xslut1;
	    incx=-incx;
	}
	if (ypos>0 && reflecty){
	    yslut = yslut1;
	    incy=-incy;
	}
    }
     // Test mode shows the picture coordinates under the cursor, computed the same way as the hit
     // tests in checkLink.
     if (test){showStatus("x: "+ (-xpos1+x)%imgwidth+"  y: "+ (-ypos1+y)%imgheight);}
     if (mouseOver && !first){checkLink(false);}
     repaint();
     try{Thread.sleep(sleepTime);}
     catch (InterruptedException  e){showStatus(e.toString());}
  }
}

  /**
   * Sets demo first, then reads the parameters, then picks Vendor from the platform properties.
   * One vendor prefix gives 1. A second gives 2 for versions up to 1.1.2, for an unparsable
   * version or on Mac, and 1 otherwise. Any other vendor gives 0.
   */
  public void init(){
     System.out.println("©Example Soft, Sampleland, http://www.examplesoft.example");
     System.out.println("Scroller version 1.5");
     demo = check();
     if (demo){System.out.println("Not registred");}
     if (!demo){}
     getParameters();

     String vendor = System.getProperty("java.vendor");
     String version = System.getProperty("java.version");
     String OS = System.getProperty("os.name");


     if (vendor.startsWith("Microsoft")){
        Vendor = 1;
     }
     else if (vendor.startsWith("Netscape")){
        int Netver1;
        int Netver2;
        int Netver3;
        try {
           // Reads single digits at positions 0, 2 and 4, the shape of "1.1.2".
           Netver1 = Integer.parseInt(version.substring(0,1));
           Netver2 = Integer.parseInt(version.substring(2,3));
           Netver3 = Integer.parseInt(version.substring(4,5));
           if (Netver1 <= 1 && Netver2 <= 1 && Netver3<= 2){Vendor = 2;}
           else{Vendor = 1;}
        }
        catch (Exception exc){Vendor = 2;}

        if (OS.toLowerCase().startsWith("mac")){Vendor = 2;}

     }
     else{Vendor=0;}

  }


  /**
   * Draws a record of the form flag, x, y, font, color, width, height, text with word wrap. Words
   * are added while the line stays within lgt; the word that overflows is still drawn on that
   * line, and a "/n" word forces a break. The baseline moves down by hgh for each line, so the
   * first line sits at yi+hgh.
   */
  public void print(String printStr){
      String title="";
      int newTitle =1;
      int wi=0;
      boolean title1 = false;

      StringTokenizer st = new StringTokenizer(printStr);

      String flag = st.nextToken(ch);
      int xi =java.lang.Integer.parseInt(st.nextToken(ch));
      int yi = java.lang.Integer.parseInt(st.nextToken(ch));
      // A flag of "null" is accepted the same as 1.
      if (flag.equals("1") || (flag.toLowerCase().trim()).equals("null")){
          gContext.setFont(getFont((st.nextToken(ch)).trim()));
          gContext.setColor(getColor((st.nextToken(ch)).trim()));
          int lgt = java.lang.Integer.parseInt((st.nextToken(ch)).trim());
	  String str2 = (st.nextToken(ch)).toLowerCase().trim();
	  int hgh;
	  // A height of "null" uses the line height of the font just set.
	  if (str2.equals("null")){hgh = gContext.getFontMetrics().getHeight();}
	  else{hgh = java.lang.Integer.parseInt(str2);}

	  String text = st.nextToken();

	  StringTokenizer st1 = new StringTokenizer(text);
	  title = ""; int linjer =0;
	  while(st1.hasMoreTokens()){
                       String str1 =st1.nextToken().trim();
	       if (newTitle !=0 && !str1.trim().equals("/n"))
	       {title = str1;newTitle=0;}
	       else if (!str1.trim().equals("/n")){title = title.concat(" "+str1);}
	       title1 = false;
	       if ((gContext.getFontMetrics().stringWidth(title) > lgt) || str1.trim().equals("/n")){
		        wi = wi + hgh;
		        gContext.drawString(title, xi, yi+wi);
		        linjer++;
		        title="";
		        title1= true;
		        newTitle=1;
		   }
	  }
	  // Draws the last partial line if the final word did not already trigger a draw.
	  if (title1 == false){
		  gContext.drawString(title, xi, yi+(wi+hgh));
	  }
    }
 }

    /**
     * Moves the picture by the pointer's change since the last event. Bouncing axes are clamped to
     * 0 to -(imgwidth-cwidth) so a drag cannot pass their edges; wrapping axes are not clamped.
     */
    public synchronized boolean mouseDrag(Event e, int xxgl, int yygl) {
	    if (!mouseControl){return true;}
        dx = xxgl - xup;
        dy = yygl - yup;
        suspended=true;
        xpos += xxgl-xgl;
        ypos += yygl-ygl;
        xgl=xxgl;
        ygl=yygl;
        if (reflectx){
           if (xpos > 0){xpos = 0;}
           if (-xpos > imgwidth-cwidth){xpos = -(imgwidth-cwidth);}
        }
        if (reflecty){
           if (ypos > 0){ypos = 0;}
           if (-ypos > imgheight-cheight){ypos = -(imgheight-cheight);}
        }
        
        repaint();
        return true;
    }


    /**
     * Records the cursor so that checkLink, called on each tick of run(), can test it against the
     * elements.
     */
    public synchronized boolean mouseMove(Event e, int x, int y){
        this.x = x;
        this.y = y;
        return true;
    }
}
