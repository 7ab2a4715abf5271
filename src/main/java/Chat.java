/*
 * Applet shell that builds a Chater panel in init, sized by the optional FontSize parameter, and
 * hands lifecycle, info and resize calls on to it. The panel can be moved into a separate 500 by
 * 300 frame and back, and floating records where it currently sits. init must run before any other
 * method uses myChater, because that is where it is created.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Font;

public class Chat extends Applet implements java.applet.AppletStub {
	private	  java.applet.AppletStub	stub;
	private	  Chater					myChater;
	private   java.awt.Window			floatw			= new java.awt.Frame("Floating Java Chat...");
	private   boolean					floating;
	private	  int						m_FSize         	= 12;	
	public	void stop() {
			  myChater.stop();
			  }
	public	void appletResize(int width, int height) {
			  myChater.resize(width, height);
			  }
	public	void unFloat() {
			  floatw.remove(myChater);
			  floatw.hide();
			  add("Center", myChater);
			  validate();
			  floating = false;
			  }
	public	Chat() {
			  floatw.resize(500,300);
			  }
	public	void Float() {
			  // The panel leaves the applet before it joins the frame, so it has only one parent
			  // at a time.
			  remove(myChater);
			  floatw.add("Center", myChater);
			  floatw.show();
			  floatw.validate();
			  floating = true;
			  }
	public	void paint(java.awt.Graphics g) {
			  g.drawString("JavaChat!!!", 10, 50);
 			  }
	public	String[][] getParameterInfo() {
			  return myChater.getParameterInfo();
			  }
	public	java.net.URL getCodeBase() {
			  return super.getCodeBase();
			  }
	public	void resize(int width, int height) {
			  
			  java.awt.Dimension d = size();
			  // Only a real size change is passed on, and stub is set only in init, so resizes
			  // before init reach the applet alone.
			  if ((d.width != width) || (d.height != height)) {
			      super.resize(width, height);
			      if (stub != null) {
			      	 appletResize(width, height);
			      }
			  }
			  }
	public	void	resize(java.awt.Dimension d) {
			resize(d.width, d.height);
			}
	public	java.net.URL getDocumentBase() {
			return super.getDocumentBase();		
			}
	public	void start() {
			// Each start re-runs Chater.init before starting and showing it.
			myChater.init();
			myChater.start();
			myChater.show();
			}		
	public	String getAppletInfo() {
 			return myChater.getAppletInfo();
			}	
	public	boolean floats() {
			return floating;
 			}
	public	String getParameter(String s) {
			return super.getParameter(s);
			}
	public	void init() {
			// The applet serves as its own stub, which Chater receives through setStub.
			stub = this;
			String	parameterFontSize = getParameter("FontSize");
			if (parameterFontSize != null) {
			   // If FontSize is absent the default 12 stays, and a non-numeric value makes
			   // parseInt throw.
			   m_FSize = Integer.parseInt(parameterFontSize);
 			   }
 			this.setFont(new Font("Dialog", Font.PLAIN, m_FSize));
 			myChater = new Chater(this);
 			myChater.setStub(stub);
			setLayout(new BorderLayout());
			add("Center", myChater);	
			myChater.show();
			myChater.validate();
			}
	}
