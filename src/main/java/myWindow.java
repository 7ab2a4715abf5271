/*
 * Shows an about box as an AWT frame. Its title, OK label and six text lines come from the
 * Chater's Lang array, and an about.gif image is loaded from the applet's code base. The frame
 * disposes itself on OK, on the homepage button after calling showDoc, or on a window-destroy
 * event.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/**This class is used for creating a Window
 *aboutWindow -- * A new window displaying the "About" banner
 */
class myWindow extends Frame {

  /** Declare some buttons */
    Button aboutok = new Button("OK");
    Button abouthp = new Button("to Mara's Homepage");

    Chater myChat;
    Image aboutPic; //about.gif image displayed in the About window

    /** Constructor of the myWindow class. Generate Buttons, and
     * resize the Window.
     */
    public myWindow(String title,Chater tChat) {
	super(title);
	myChat = tChat;
	// Buttons reads myChat.Lang, so myChat must be assigned before this call.
	Buttons();
	resize(200,200);
	try {
	    // A malformed URL is swallowed and leaves aboutPic null, which paint checks before
	    // drawing.
	    aboutPic = myChat.getImage(new URL(myChat.getCodeBase().toString()+"about.gif"));
	} catch (MalformedURLException e) {
	}
    }

    /** paint method used to display the image and strings of
     * about window
     */
    public void paint(Graphics g) {
	// Lang entries 23 to 28 become six lines spaced 15 pixels apart, from y 40 down to y 115.
	g.drawString(myChat.Lang[23],10,40);
	g.drawString(myChat.Lang[24],10,55);
	g.drawString(myChat.Lang[25],10,70);
	g.drawString(myChat.Lang[26],10,85);
	g.drawString(myChat.Lang[27],10,100);
	g.drawString(myChat.Lang[28],10,115);

	
	if (aboutPic != null) {
	    // The image is drawn after the text, so it covers any strings it overlaps, and passing
	    // this as observer repaints the frame as the image loads.
	    g.drawImage(aboutPic, 0, 25, this);
	}
    }
    /** Add the OK button and set the labels and title
     */
    public void Buttons() {
	//add Button for about Window
	setLayout(new BorderLayout());
	add("South", aboutok);
	aboutok.setLabel(myChat.Lang[31]);
	abouthp.setLabel(myChat.Lang[32]);
	setTitle(myChat.Lang[30]);
	setResizable(false);

    }
    
    // Each button has a distinct name, so they are easy to distinguish.
    public boolean action(Event e, Object arg) {
	Object target = e.target;
	if (target == aboutok) {
	    dispose();
	}
	
	if (target == abouthp){
	    myChat.showDoc();
	    dispose();
	}
	// Returning true marks every action event as handled, even ones from other targets.
	return true;
    }
    /** Closes the window when it is destroyed
     */
    public boolean handleEvent(Event evt) {
	switch (evt.id) {
        case Event.WINDOW_DESTROY:
            dispose();
            return true;
        default:
            // All other events go to Frame's default handling.
            return super.handleEvent(evt);
        }
    }
}
