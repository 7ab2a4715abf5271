import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.util.Hashtable;

//##############################################################################
//myArea
//##############################################################################
 class myArea extends java.awt.Panel {
//  DATA:
	private	int						x;
	private	int						y;
	private	int						width; 		//Panel
	private	int						height;		//Panel
	private Color					Foreground	= new Color(0,0,0);
	private Color					Background	= new Color(255,255,255);
	private	FontMetrics				FM;
	private	int						fheight;
	private	int						descent;
	private	int						vlines;
	private	int						iwidth;
	private	Scrollbar				Pos;
	private	int						TopLine;
	private	Hashtable				ScrollBackWrap	= new Hashtable();
	private	String[]				ScrollBack;
	private	int						PartRows;	// rows of the unfinished last line
	private	int						SBStart;
	private	int						SBEnd;
	private	String					LastSt			= "";
	private	int						SBSize			= 300;
	private	java.awt.Image			DBI;
	private	java.awt.Graphics		DBg;
	private	Color[]					Colors			= {   
														new Color(255, 255, 255),
														new Color(  0,   0,   0),
														new Color(  0,   0, 127),
														new Color(  0, 143,   0),
														new Color(255,   0,   0),
														new Color(127,   0,   0),
														new Color(159,   0, 159),
														new Color(255, 127,   0),
														new Color(255, 255,   0),
														new Color(  0, 255,   0),
														new Color(  0, 143, 143),
														new Color(  0, 255, 255),
														new Color(  0,   0, 255),
														new Color(255,   0, 255),
														new Color(127, 127, 127),
														new Color(207, 207, 207) };
	
	private	int						forecolor = -1;
	private	int						backcolor = -1;
	private	Hashtable				Links = new Hashtable();
	public	Chater					myParent;
//  PRIVATE: 	
	private	void		Draw3DDown(Graphics g) {
				int 	r = Background.getRed(), grn = Background.getGreen(), b = Background.getBlue();
				g.setColor(new Color(0,0,0));
				g.drawLine(0, 0, iwidth-1, 0);
				g.drawLine(0, 0, 0, height-1);
				g.setColor(new Color(r/2,grn/2,b/2));
				g.drawLine(0, 1, iwidth-1, 1);
				g.drawLine(1, 0, 1, height-1);
				g.setColor(new Color(255,255,255));
				g.drawLine(0, height-1, iwidth-1, height-1);
				g.drawLine(iwidth-1, height-1, iwidth-1, 0);
				g.setColor(new Color( ((255-r)/2)+r, ((255-grn)/2)+grn, ((255-b)/2)+b));
				g.drawLine(1, height-2, iwidth-1, height-2);
				g.drawLine(iwidth-2, height-1, iwidth-2, 1);
				}
	private	void		Wrap() {
				int 	l = 0;
				ScrollBackWrap.clear();
				if (SBStart<=SBEnd) l = SBEnd-SBStart; else l = SBSize-1;
				for (int n = 0; n <= l; n++) {
				int	sb = SBStart+n;
					if (sb>=SBSize) sb-=SBSize;
					if (ScrollBack[sb].length()>0) appendText(ScrollBack[sb],false);
					}	
				}
	private void drawLine(String s) {
				// exit if drawing area is not initialized 
				if (DBg == null) return;
				// get rid of AppendWrap enter
				while (s.endsWith("\r")) s = s.substring(0, s.length() - 1);
				// do drawing if scrolled to bottom
				if (Pos.getValue() != Pos.getMaximum()) return;
				if (s.compareTo("\n") == 0) s = " \n";				
				if (LastSt.indexOf("\n") != -1) DBg.copyArea(4, fheight+4, iwidth-8, height-8, 0, -fheight);			
				DBg.setColor(Background);
				DBg.fillRect(4, height - fheight - 4, iwidth - 8, fheight);
				DBg.setColor(Foreground);
				if (s != null) {
					if (s.indexOf("\n") != -1) {
						drawColorString(s.substring(0, s.length() - 1), 4, height - descent - 4, DBg);
					} else {
						drawColorString(s, 4, height - descent - 4, DBg);
					}
				}
				LastSt = s;
				Graphics g = getGraphics();
				if (g != null) {
					g.drawImage(DBI, 0, 0, null);
					g.dispose();
				}
			}
	public void setBackground(Color s){
				Background =  s;
				repaint();
				}
	private void drawColorString(String s, int x, int y, Graphics DBg) {
				int 	w = x, i;
				addLinks(s, y);
				while (true) {
					if (s.length() < 1) return;
					i = checkCode(s);
					// control code at the start: apply it and skip it
					if (i == 0) {
						s = s.substring(setCode(s, DBg), s.length());
						continue;
						}
					if (i < 1) break;
					if (backcolor >= 0) {
						DBg.setColor(Colors[backcolor]);
						DBg.fillRect(w, y - (fheight - descent), FM.stringWidth(s.substring(0, i)), fheight);
						DBg.setColor(forecolor >= 0 ? Colors[forecolor] : Foreground);
						}
					DBg.drawString(s.substring(0, i),w,y);
					w += FM.stringWidth(s.substring(0, i));
					s = s.substring(i);
					} 
				if (backcolor >= 0) {
					DBg.setColor(Colors[backcolor]);
					DBg.fillRect(w, y - (fheight - descent), FM.stringWidth(s), fheight);
					DBg.setColor(forecolor >= 0 ? Colors[forecolor] : Foreground);
					}
				DBg.drawString(s,w,y);		
				}
//  PUBLIC:
	public	myArea() {
			int	n;
			ScrollBack = new String[SBSize];
			for (n = 0; n <= SBSize-1; n++) {
				ScrollBack[n] = "";
			}
 			Pos	= new Scrollbar(Scrollbar.VERTICAL,0,10,0,0);
			setLayout(new BorderLayout());
			add("East",Pos);
			}
	public synchronized void addNotify() {
			super.addNotify();
			FontMetrics fm = getFontMetrics(getFont());		
			fheight = fm.getLeading()+fm.getAscent()+fm.getDescent();
			descent = fm.getDescent();
			vlines = (height/fheight)-1;
			}
	public	synchronized void	paint(Graphics g) {
			if (iwidth == width && Pos.size().width > 0)
				makeDBI();
			if (lines()==0) {
				Wrap();
				drawPage();
				}
			g.drawImage(DBI, 0, 0, null);
			}	
	// index of the first formatting control character, or -1 if there is none
	private int checkCode(String s) {
			int		i = 0, n = 35000;
			if (s.length() >= 1) {
				i = s.indexOf("\u0002");
				if (i>=0 && i<=n) n = i;
				i = s.indexOf("\u0003");
				if (i>=0 && i<=n) n = i;
				i = s.indexOf("\r");
				if (i>=0 && i<=n) n = i;
				i = s.indexOf("\u0012");
				if (i>=0 && i<=n) n = i;
				i = s.indexOf("\u0019");
				if (i>=0 && i<=n) n = i;
				}
				if (n == 35000) n = -1;
			return n;
			}
	private	void	drawAdd(String s, boolean doIt) {  
			String	last = null;
			if (ScrollBackWrap.size() >= 1)
				last = (String)(ScrollBackWrap.get("I" + (ScrollBackWrap.size() - 1))); 			
			if (last != null) {
				if (last.indexOf("\n") >= 0) {
					ScrollBackWrap.put("I" + ScrollBackWrap.size(), s);
				} else {
					ScrollBackWrap.put("I" + (ScrollBackWrap.size() - 1), s);
				}
			} else {
				ScrollBackWrap.put("I" + ScrollBackWrap.size(), s);
			}
			if (doIt) 	drawLine(s);
			}
	private String clean(String s) {
			String	a = s;
			int		q = -1, c = 0;
			q = checkCode(a);
			while(true) {
				if (q < 0)		break;
				c = setCode(a.substring(q), null);
				if (q == 0) 	a = a.substring(q + c);
				else 			a = a.substring(0, q) + a.substring(q + c);
				q = checkCode(a);
				}
			return a;
			}
	private int lines() {
			return ScrollBackWrap.size();
			}
	public	Dimension	minimumSize() {
			return new Dimension(10,10);
			}
	public	void	resize(Dimension d) {
			super.resize(d);
			width=d.width;
			height=d.height;
			makeDBI();
			}
	public	void		resize(int bx,int by) {
			super.resize(bx,by);
			width = bx;
			height = by;
			makeDBI();
			}	
	public	synchronized void	appendWrap(String s0) {	
			while(s0.indexOf("\n") >= 0) {
				s0 = "\r" + s0;
				ScrollBack[SBEnd] = ScrollBack[SBEnd] + s0.substring(0,s0.indexOf("\n")+1);
				if (ScrollBack[SBEnd].length() >= 2)  
				if (ScrollBack[SBEnd].substring(ScrollBack[SBEnd].length() - 2, ScrollBack[SBEnd].length()).compareTo("\r\n") == 0) 
					ScrollBack[SBEnd] = ScrollBack[SBEnd].substring(0, ScrollBack[SBEnd].length() - 2) + "\n";			
				appendText(ScrollBack[SBEnd],true);				
				s0 = s0.substring(s0.indexOf("\n")+1);
				SBEnd++;
				if (SBEnd>=SBSize) SBEnd = 0;
				if (SBEnd == SBStart) SBStart++;
				if (SBStart >= SBSize) SBStart = 0;
				ScrollBack[SBEnd] = "";
				} 
			if (s0.length()>=1) {
				ScrollBack[SBEnd] = ScrollBack[SBEnd] + s0;
				appendText(ScrollBack[SBEnd],true);
				}				
			if (lines() > vlines)	TopLine = lines();
			else					TopLine = 0;
			Pos.setValues(lines()-vlines,1,0,lines()-vlines);
			drawPage();
			}
	public	void	drawPage() {
			String	lastSt = "";
			int		start = 0, firstLine = 0, n = 0;
			if (DBg != null) {
				Links.clear();
				DBg.setColor(Background);
				DBg.fillRect(0, 0, width, height);
				if(vlines>=lines()) start=vlines+1-lines();
				n=Pos.getValue();
				// Paint the visible lines starting at the scrollbar position
				int offsetY = size().height-vlines*fheight;
				for (firstLine = start-1; firstLine <= vlines; firstLine++) {
						lastSt=(String)(ScrollBackWrap.get("I"+n));
						if (lastSt==null) lastSt="\r ";
						if (lastSt.indexOf("\n")!=-1) {
						drawColorString(lastSt.substring(0,lastSt.length()-1),4,(firstLine*fheight)+(fheight-descent)+offsetY-4,DBg);
					} else
						drawColorString(lastSt,4,(firstLine*fheight)+(fheight-descent)+offsetY-4,DBg);
					n++;
					}
				Draw3DDown(DBg);
				DBg.setColor(Foreground);		
				Graphics g = getGraphics();
				if (g != null) {
					g.drawImage(DBI, 0, 0, null);
					g.dispose();
					}
				}
			}
	public	void		update(Graphics g) {
			paint(g);
			}
	public	Dimension	preferredSize() {
			return new Dimension(width,height);	
			}
	public	boolean	handleEvent(Event evt) {
			// Scrollbar processing
			if (evt.target == Pos) {
 				drawPage(); return true;
				}
			String	u = null;
			for (java.util.Enumeration e = Links.keys(); e.hasMoreElements(); ) {
				Rectangle	r = (Rectangle)e.nextElement();
				if (r.inside(evt.x, evt.y)) u = (String)Links.get(r);
				}
			if (evt.id == Event.MOUSE_MOVE || evt.id == Event.MOUSE_EXIT)
				setCursor(u != null && evt.id == Event.MOUSE_MOVE ? Frame.HAND_CURSOR : Frame.DEFAULT_CURSOR);
			if (evt.id == Event.MOUSE_DOWN && u != null) {
				try {
					myParent.showDoc(new java.net.URL(u.startsWith("www.") ? "http://" + u : u));
				} catch (java.net.MalformedURLException e) {}
				return true;
				}
			return false;
			}
	public	void		setForeground(Color c) {
			Foreground = c;
			repaint();
			}
	// applies the control code at the start of mode (if DBg is given) and returns its length
	private int setCode(String mode, Graphics DBg) {
			int		c = 1;
			int		ret = 0, ret2 = 0;
			if (mode != null) {
			if (mode.substring(0,1).compareTo("\u0002") == 0) ret = 1;
			if (mode.substring(0,1).compareTo("\u0012") == 0) ret = 1;
			if (mode.substring(0,1).compareTo("\u0019") == 0) ret = 1;
			if (mode.substring(0,1).compareTo("\r") == 0) 
				{ 
				ret = 1; 
				if (DBg != null) {
					DBg.setColor(Foreground);
					forecolor = -1;
					backcolor = -1;
					}
				}
			if (mode.substring(0,1).compareTo("\u0003") == 0) {
				if (c+1 <= mode.length()) {
					while (mode.charAt(c)>='0' && mode.charAt(c)<='9') {
						c++;
						if (c>=mode.length()) break;
						if (c>2) {break;}
						}
					if (c>=2) {
						if (DBg != null) {
							DBg.setColor(Colors[Integer.parseInt(mode.substring(1,c)) & 15]);
							forecolor = Integer.parseInt(mode.substring(1,c)) & 15;
							}
						}
					if (c<mode.length()) {
						if (mode.charAt(c)==',') if (mode.length() > c+1) {
							while (mode.charAt(c+1+ret2)>='0' && mode.charAt(c+1+ret2)<='9') {
								ret2++;
								if (c+1+ret2>=mode.length()) break;
								if (ret2>2) {break;}
								}
							}
						if (ret2>=1) {
							if (DBg != null) {
								backcolor = Integer.parseInt(mode.substring(c+1,c+1+ret2)) & 15;
								}
							return (c+1+ret2);
							}
						return c;
						}
					return mode.length(); 
					}
				ret = 1;
				}
			}
			return ret;
			}
	private void	setCursor(int s) {
			Frame	f	= null;
			Component	t	= getParent();
			while (f == null) { 
				if (t instanceof Frame) f	= (Frame)t;
				t	= t.getParent();
				}
			if (f != null) {
				f.setCursor(s);
				}
			}
	private synchronized void	makeDBI() {
			vlines			= (height/fheight)-1;
			iwidth			= width - Pos.size().width;
			if (iwidth < 1 || height < 1)
				return;
			if (DBI != null)
				DBI.flush();
			DBI				= createImage(iwidth,height);
			DBg				= DBI.getGraphics();
			DBg.setFont(getFont());
			DBg.setColor(Background);
			DBg.fillRect(0, 0, iwidth, height);
			Draw3DDown(DBg);
			DBg.setColor(Foreground);
			Wrap();
			Pos.setValues(lines()-vlines,1,0,lines()-vlines);
			drawPage();
			}
	// notes where the web addresses of a line drawn at baseline y lie, for the mouse
	private void	addLinks(String s, int y) {
			int		w = 4;
			FM = getFontMetrics(getFont());
			java.util.StringTokenizer	t = new java.util.StringTokenizer(clean(s), " ", true);
			while (t.hasMoreTokens()) {
				String	a = t.nextToken();
				if (a.indexOf("://") > 0 || a.startsWith("www."))
					Links.put(new Rectangle(w, y - fheight + descent, FM.stringWidth(a), fheight), a);
				w += FM.stringWidth(a);
				}
			}
	public	void 	appendText(String s,boolean doIt) {  	
			FM = getFontMetrics(getFont());
			// Too small
			if (iwidth < 17 || FM == null ) 
				return;
			String	s0 = s;
			int		end = 0, i = 0, n = 1;
			// the unfinished last line comes again whole: its rows go first
			for (; PartRows > 0; PartRows--) ScrollBackWrap.remove("I" + (ScrollBackWrap.size() - 1));
			while (FM.stringWidth(clean(s0)) >= iwidth-8) {
			for(end=0;end<=s0.length();end++) {
				if (FM.stringWidth(clean(s0.substring(0, end)))>=iwidth-8) {
					i = s0.substring(0, end).lastIndexOf(" ");
					if (i<1) {
						 n++;
						 drawAdd(s0.substring(0,end)+"\n",doIt); 
						 s0=s0.substring(end,s0.length());
						 break;
						}
					n++;				
					drawAdd(s0.substring(0,i)+"\n",doIt);
					s0 = s0.substring(i,s0.length());
					break;
					}
				} // for 
			} // while
			drawAdd(s0, doIt);
			PartRows = s.endsWith("\n") ? 0 : n;
			}
	public	void 	reshape(int bx,int by,int width,int height) {
			super.reshape(bx,by,width,height);
			x = bx;
			y = by;
			this.width  = width;
			this.height = height;
			makeDBI();
			}
 }
