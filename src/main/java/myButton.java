/*
 * Canvas-drawn push button with a 3D bevel whose size comes from the font once a peer exists.
 * paint redraws the whole face through an offscreen image with a raised bevel. mouseDown draws a
 * sunken bevel straight onto the screen. mouseUp restores the raised look, and if the release
 * falls inside the button it turns the event into an action event passed to action.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//##############################################################################
//myButton
//##############################################################################
 class myButton extends java.awt.Canvas {
//  DATA:
	String					label 			= "   ";
	int						x				= 0;
	int						y				= 0;
	int						width			= 30;		//Panel
	int						height			= 20;		//Panel
	int						fwidth         	= 20;
	int						fheight         = 12;
	int						fdescent		= 5;
	Color					Foreground		= new Color(0,0,0);
	Color					Background		= new Color(192,192,192);
//  PRIVATE:
private	void		Draw3DDown(Graphics g) {
				// Sunken bevel: black outer and half-intensity inner edges on the top and left,
				// white outer and halfway-to-white inner edges on the bottom and right, so a gray
				// of 192 gives inner shades 96 and 223.
				int 	r = Background.getRed(), grn = Background.getGreen(), b = Background.getBlue();
				g.setColor(new Color(0,0,0));
				g.drawLine(0, 0, width-1, 0);
				g.drawLine(0, 0, 0, height-1);

				g.setColor(new Color(r/2,grn/2,b/2));
				g.drawLine(0, 1, width-1, 1);
				g.drawLine(1, 0, 1, height-1);
				g.setColor(new Color(255,255,255));
				g.drawLine(0, height-1, width-1, height-1);
				g.drawLine(width-1, height-1, width-1, 0);
				g.setColor(new Color( ((255-r)/2)+r, ((255-grn)/2)+grn, ((255-b)/2)+b));
				g.drawLine(1, height-2, width-1, height-2);
				g.drawLine(width-2, height-1, width-2, 1);
				}
	private void	Draw3DUp(Graphics g) {
				// Raised bevel mirrors Draw3DDown, swapping the light and dark edges.
				int r = Background.getRed();
				int grn = Background.getGreen();
				int b = Background.getBlue();
				g.setColor(new Color(255,255,255));
				g.drawLine(0, 0, width-1, 0);
				g.drawLine(0, 0, 0, height-1);
				g.setColor(new Color( ((255-r)/2)+r, ((255-grn)/2)+grn, ((255-b)/2)+b));
				g.drawLine(0, 1, width-1, 1);
				g.drawLine(1, 0, 1, height-1);				
				g.setColor(new Color(0,0,0));
				g.drawLine(0, height-1, width-1, height-1);
				g.drawLine(width-1, height-1, width-1, 0);
				g.setColor(new Color(r/2,grn/2,b/2));
			    g.drawLine(1, height-2, width-1, height-2);
				g.drawLine(width-2, height-1, width-2, 1);
				}
//  PUBLIC:
 	public	Rectangle bounds() {
			// The rectangle carries the tracked position and size.
			return new Rectangle(x,y,width,height);
			}
	public	void	setBackground(Color s){
			Background =  s;
			repaint();
			}
	public	myButton() {
			this("");
			}
	public	myButton(String label) {
			this.label = label;
			}
	public synchronized void addNotify() {
			super.addNotify();
			FontMetrics fm = getFontMetrics(getFont());
				if (label != null) {
				fwidth	= fm.stringWidth(label);
				}
			// For example, a font height of 15, leading 0 and a label 40 pixels wide give a 52 by
			// 23 button.
			fheight		= fm.getHeight()+fm.getLeading();
			fdescent 	= fm.getDescent();
			height		= fheight+8;
			width		= fwidth+12;
			}
	public	void		paint(Graphics g) {
				// A new offscreen image is built for every paint and flushed afterwards, so
				// nothing is kept between repaints.
				Image DBI = createImage(width,height);
				Graphics DBg = DBI.getGraphics();
				DBg.setColor(Background);
				DBg.fillRect(0,0,width,height);
				DBg.setColor(Foreground);
				DBg.setFont(getFont());
				FontMetrics fm = getFontMetrics(getFont());
				// The label is centred horizontally, with its baseline at fheight+4-fdescent, so
				// 15+4-3 gives 16.
				if (label != null)
 					DBg.drawString(label,(width-fm.stringWidth(label))/2,(fheight+4-fdescent));
				Draw3DUp(DBg);
				DBg.dispose();
				g.drawImage(DBI, 0, 0, null);
				DBI.flush();								
			}	
	public	boolean mouseUp(Event evt, int x, int y){
				Graphics g = getGraphics();
				Draw3DUp(g);
				if (inside(x,y)) {					
				paint(g);
				g.dispose();
				// The release becomes an action event carrying this button, and the result of
				// action is returned.
				evt.id= Event.ACTION_EVENT;
				evt.arg=this;
				return	action(evt,evt.arg);
				}
				g.dispose();
				return false;
			}
	public	Dimension	minimumSize() {
			return new Dimension(width,height);
			}
	public	void	resize(Dimension d) {
			super.resize(d);
			width=d.width;
			height=d.height;
			}
	public	void		resize(int bx,int by) {
			super.resize(bx,by);
			width = bx;
			height = by;
			}
	public	void		update(Graphics g) {
			paint(g);
			}
	public	boolean	action(Event evt,Object last) {
			// Returns false unless overridden, so the event counts as unhandled.
			return	false;
			}
	public	boolean 	mouseDown(Event evt,int x,int y) {
			Graphics g = getGraphics();
			Draw3DDown(g);
			g.dispose();
			return true;
			}
	public	Dimension	preferredSize() {
			return new Dimension(width,height);	
			}
	public	void		setForeground(Color c) {
			Foreground = c;
			repaint();
			}		
	public	void 	setLabel(String l) {
			// Only fwidth and fheight are recomputed, fheight without leading, while width and
			// height keep their earlier values.
			label = l;
			FontMetrics fm = getFontMetrics(getFont());
			fheight		= fm.getHeight(); 			
			if (label != null)
				fwidth	= fm.stringWidth(label);
			repaint();
			}
	public	void 	reshape(int bx,int by,int width,int height) {
			// The tracked fields follow the new bounds so that painting and the bevels use the
			// current size.
			super.reshape(bx,by,width,height);
			x = bx;
			y = by;
			this.width  = width;
			this.height = height;
			}
 }
