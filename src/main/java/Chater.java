/*
 * Runs an IRC chat client as an applet. init reads the applet parameters, loads the language lines
 * into Lang and builds the AWT layout, and start launches run on its own thread. run waits for the
 * language text and prints the start text. It then loops every 25 ms: while connected it steps the
 * topic scroller, reads socket bytes into inbuf, passes each carriage-return-terminated line to
 * parseIRC and appends the returned text to myarea. Typed input reaches action, which sends slash
 * commands through IRCComm and plain text as PRIVMSG to m_Channel. The input thread and the AWT
 * event thread share mysocket, in, out, connected and m_Channel.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;

public class Chater extends Applet implements Runnable {
    /**
     * Holds the input thread. run loops only while this field is the current thread, so nulling or
     * replacing it ends the loop; volatile makes that change from another thread visible.
     */
    private volatile Thread m_Chater;

    public void stop() {
	EndScroll();
	connected=false;			// the input loop must not connect again

        try {
	    if (out!=null)
	    {	
        	    // Sends QUIT with Lang[11] as the reason before closing the socket; an IOException
        	    // from either step is swallowed.
        	    out.writeBytes("QUIT :"+Lang[11]+"\n");
	    }
            if (mysocket!=null) mysocket.close();
        } catch(IOException z) { };


        if(m_Chater != null) {
            m_Chater = null;			// run() ends at its next turn
        }
    }

    /**
     * showDoc, showHelp and the Float button all call through myParent, and the no-argument
     * constructor leaves it null.
     */
    public Chater(Chat myParent) {
        this.myParent = myParent;
    }

    public Chater() {}

    private Chat myParent;      // The reference to the parent container
    /**
     * init forces a leading '#' and turns spaces into '_'; /JOIN and checkSold overwrite it at run
     * time.
     */
    private String m_Channel = "#Chat";
    /**
     * Host that ConnToServer opens on port 6667; it is also the name sent in PONG replies.
     */
    private String m_Server = "irc.chatserver.example";
    private String m_Lang = "english";
    private String m_Float="";
    private String m_HelpURL="";
    /**
     * Point size of the Dialog font set in init; the parameter goes through Integer.parseInt, so
     * non-numeric text throws out of init.
     */
    private int m_FSize=12;
    /**
     * Colour parameters as hex text. HexToColor reads only the last six digits, so the leading two
     * digits of the eight-digit form are ignored.
     */
    private String m_ABackColor="";
    private String m_ScrollColor="";
    private String m_TBackColor="";
    private String m_TForeColor="00000000";


    /**
     * Applet parameter names read by init and listed by getParameterInfo.
     */
    private final String PARAM_Channel="Channel";
    private final String PARAM_Lang="Language";
    private final String PARAM_Float="Floating";
    private final String PARAM_HelpURL="HelpURL";
    private final String PARAM_FSize="FontSize";
    private final String PARAM_ABackColor="ABackColor";
    private final String PARAM_ScrollColor="ScrollColor";
    private final String PARAM_TBackColor="TBackColor";
    private final String PARAM_TForeColor="TForeColor";
    private final String PARAM_Server="Server";


    /**
     * Display strings indexed by position, one per line of the language file. GetTextFile fills at
     * most 34 of them, and entries past the last line read stay null.
     */
    public String Lang[] = new String[34];
    /**
     * run polls this before it reads Lang.
     */
    private boolean LangLoaded;

    private TextField  mytext = new TextField(10);
    private myArea     myarea = new myArea();
    private FontMetrics fm;
    private TextField  nickname = new TextField(10);
    private myButton   con = new myButton("   Connect   ");
    private myButton   about = new myButton("About");
    private myButton   lfloat = new myButton("Float");
    private myButton   sender = new myButton("");
    /**
     * Direction and red value of the About button's colour sweep: StepScroll moves aboutcol
     * between 192 and 255, rising while aboutdir is true.
     */
    private boolean    aboutdir;
    private int        aboutcol=192;
    private List       userlist = new List();
    /**
     * The first 353 reply of a batch clears the list, and 366 sets this back to true, so
     * consecutive 353 lines build one fresh list.
     */
    private boolean    firstName=true;
    private Panel      p = new Panel();
    private Panel      buttons = new Panel();
    private Panel      userarea = new Panel();
    private Panel      text = new Panel();
    private Panel      intext = new Panel();
    private Socket     mysocket;
    /**
     * ins is used only for available(), so run can poll without blocking; the bytes themselves are
     * read through in.
     */
    private InputStream ins;
    private DataInputStream in;
    private DataOutputStream out;
    private String inp="";
    /**
     * Collects the bytes of the current server line until a carriage return arrives.
     */
    private StringBuffer inbuf=new StringBuffer ("");
    /**
     * Set by ConnToServer and cleared by stop, destroy, the disconnect button and the kick and
     * bad-nick replies; run reads or reconnects only while it is true.
     */
    private boolean connected;
    private InetAddress myAddress;
    private String     Topic = "   ";
    private Image      TopicImage;
    private Graphics   TopicG;
    /**
     * Pixels scrolled so far. The topic is drawn at ScrollWidth-TopicX, so it enters at the right
     * edge of the strip.
     */
    private int        TopicX;
    private int        TopicWidth;
    private int        ScrollStartX;
    private int        ScrollWidth;
    private FontMetrics FM;
    /**
     * Counts StepScroll calls; the work happens only on every second call.
     */
    private int        step;
    /**
     * Keys are upper-cased nicks. /IGNORE toggles an entry and parseIRC drops PRIVMSG lines from
     * any key present; init creates the table.
     */
    private Hashtable   Ignores;
    private Color ABackC,ScrollerC,TBackC,TForeC;

    /**
     * Sent as the real-name part of USER and in the CTCP VERSION reply.
     */
    private String myVersion="1.4.23";		// The Client Version




    /**
     * In its else branch it sets m_Channel to "#" plus the last path segment of the code base. For
     * example, a code base ending ".../rooms/lobby/" gives "#lobby" once the trailing slash is
     * dropped. It is called by /LIST, the 001 handler and run.
     */
    private boolean checkSold()
    // Checks the code base; unless it has the known ending, the channel is taken from its last path segment
    {
	    String copy="";

    	copy=getCodeBase().toString();

	    // Drops one trailing slash so that lastIndexOf("/") finds the slash before the last
	    // segment, not the end of the string.
	    if (copy.substring(copy.length()-1,copy.length()).compareTo("/")==0)
	    {
		    copy=copy.substring(0,copy.length()-1);
	    }

	    if (copy.substring(copy.length()-3,copy.length()).equalsIgnoreCase(""))
	    {
		    return false;
	    }
	    else
	    {
	    	m_Channel="#"+copy.substring(copy.lastIndexOf("/")+1);
		return true;
	    }
    }






    /**
     * Draws only a fixed message; the visible interface is the AWT components that init adds, and
     * they paint themselves.
     */
    public void paint(Graphics g) {

    	g.drawString(" Hmmm, seems to be a Netscape Bug!!! ",10,20);
    }



    /**
     * Reads two-digit hex pairs from the end: the last pair is blue, the one before it green, the
     * one before that red; components with no pair stay 0. For example "00FF8040" has m=8, giving
     * b=0x40=64, g=0x80=128 and r=0xFF=255, and the leading "00" is never read. A non-hex digit
     * throws NumberFormatException.
     */
    private Color HexToColor(String s)
    {
	int r=0,g=0,b=0,m;
	m=s.length();
	if (m>=2) {
	    b=(Integer.parseInt(s.substring(m-2),16)) & 255;
	}
	if (m>=4) {
	    g=(Integer.parseInt(s.substring(m-4,m-2),16)) & 255;
	}
	if (m>=6) {
	    r=(Integer.parseInt(s.substring(m-6,m-4),16)) & 255;
	}
        return new Color(r,g,b);
    }




    /**
     * Rows of name, type and description, returned to the applet host.
     */
    public String[][] getParameterInfo() {
        String pinfo[][] = {
              { PARAM_Channel, "String", "Name of the Channel" },
              { PARAM_Lang, "String", "Language the Applet sould use" },
	      { PARAM_Float, "String","On / Off (Floating Button)" },
	      { PARAM_FSize, "Int","Size of the Font" },
	      { PARAM_ABackColor, "String","Applet Backcolor as 8 Digit Hex Long" },
	      { PARAM_ScrollColor, "String","Scroller Font Color as 8 Digit Hex Long" },
	      { PARAM_TBackColor, "String","Text Backcolor as 8 Digit Hex Long" },
	      { PARAM_TForeColor, "String","Textcolor as 8 Digit Hex Long" },
	      { PARAM_Server, "String","Host of the IRC server" }

        };
        return pinfo;
    }




    /**
     * Resets the connect button to Lang[0], writes Lang[3] and empties the user list; the QUIT and
     * socket close happen in stop.
     */
    public void destroy() {
	connected=false;
	con.setLabel(Lang[0]);
        myarea.appendWrap(Lang[3]+"\n");
	userlist.clear();
    }




    /**
     * Fetches <codebase><temp>help.txt, so language "english" reads "englishhelp.txt", and appends
     * each line to myarea. A read failure calls stop, which disconnects.
     */
    private void PlayHelpFile(String temp)
    {
 	URL u;

 	try {
 	   u=new URL(getCodeBase().toString()+temp+"help.txt");

	   try {

		DataInputStream in2 = new DataInputStream(u.openStream());
		String l;
		while ((l=in2.readLine())!=null) {
		   myarea.appendWrap(l+"\n");
		}
		in2.close();


	   } catch(java.io.IOException e) {
	        showStatus("Error loading helpfile!");
	        stop();
	   }
 	} catch(java.net.MalformedURLException ev) {
 	showStatus("Wrong language name???");
 	};
    }




    public void showDoc()
    {
	    try {
		    myParent.getAppletContext().showDocument(new URL(""),"About-JavaChat");
   	    } catch(MalformedURLException u) {}
    }





    /**
     * Opens u in the browser frame named "URL-Viewer" through the parent Chat's applet context.
     */
    public void showDoc(URL u) {
	myParent.getAppletContext().showDocument(u,"URL-Viewer");
    }






    /**
     * Turns one slash command and its argument into raw IRC text to send, and echoes local
     * feedback to myarea; an empty result means action sends nothing. Commands are matched
     * case-insensitively. All commands except /HELP and /LIST need an argument of at least two
     * characters, so "/kick a" returns "".
     */
    private String IRCComm(String sCom,String sPar)     //Parse IRC Commands
    {
	String sOut = "";
	String n="";
	String o="";
	String p="";

	String sIn=sCom;
 	sIn=sIn.toUpperCase();

	if (sPar.length()>1)
        {
	    if (sIn.equalsIgnoreCase("/MSG")) {				// /Msg
		// Needs a space after the target, and p keeps that space, so "/msg bob hi there" sends
		// "PRIVMSG bob : hi there".
		if ( sPar.indexOf(" ") > 0 ) {
			n=sPar.substring(0,sPar.indexOf(" "));
			p=sPar.substring(n.length());
			sOut="PRIVMSG "+n+" :"+p+"\n";
		    myarea.appendWrap(Lang[6]+" "+n+">"+p+"\n");		    // "MSG Sent Part"
		}
	    }

	    if (sIn.equalsIgnoreCase("/KICK")) {			// /kick
		sOut="KICK "+m_Channel+" "+sPar+"\n";
		myarea.appendWrap (Lang[7]+" "+sPar+"\n");		    // Kick Message
	    }

	    if (sIn.equalsIgnoreCase("/WHOIS")) {		    // /Whois
		sOut="WHOIS "+sPar+"\n";
	    }

	    if (sIn.equalsIgnoreCase("/IGNORE")) {				// /Ignore
		String sHelp=sPar;

		// Strips an operator "@" so that a name copied from the user list matches the plain nick
		// that parseIRC takes from incoming lines.
		if (sHelp.substring(0,1).compareTo("@")==0)
		{
			sHelp=sHelp.substring(1,sHelp.length());
		}

		sOut="";	// "/Ignore"

		// Keys are upper-cased so ignoring is case-insensitive; a second /IGNORE of the same nick
		// removes it again.
		if (Ignores.containsKey(sHelp.toUpperCase()))
		{
			Ignores.remove(sHelp.toUpperCase());
			myarea.appendWrap("Not ignoring:  "+sHelp+"\n");
		}

		else
		{
			Ignores.put(sHelp.toUpperCase(),sHelp);
			myarea.appendWrap("Ignoring:  "+sHelp+"\n");
		}
	    }

	    if (sIn.equalsIgnoreCase("/PING")) {				// /Ping
		// Carries the current epoch seconds; parseIRC subtracts them from the clock when the
		// NOTICE reply comes back to show the delay.
		sOut="PRIVMSG "+sPar+" :\001PING "+(System.currentTimeMillis()/1000)+"\001\n";
		myarea.appendWrap("PING->"+sPar+"\n");
	    }

	    if (sIn.equalsIgnoreCase("/WAKE")) {				// /Wake
		sOut="PRIVMSG "+sPar+" :\001WAKE\001\n";
		myarea.appendWrap("WAKE->"+sPar+"\n");
	    }

	    if (sIn.equalsIgnoreCase("/MODE")) {				// Mode change
		sOut="MODE "+m_Channel+" "+sPar+"\n";
		myarea.appendWrap(Lang[8]+" "+sPar+"\n");
	    }

	    if (sIn.equalsIgnoreCase("/OPASS")) {				// Rejoin the channel with a key
		// Leaves the current channel and rejoins it with sPar as the channel key.
		sOut="PART "+m_Channel+"\n";sOut=sOut+"JOIN "+m_Channel+" "+sPar+"\n";
	    }


	    if (sIn.equalsIgnoreCase("/TOPIC")) {				// Set topic
		sOut="TOPIC "+m_Channel+" :"+sPar+"\n";
	    }

	    if (sIn.equalsIgnoreCase("/DEOP")) {				// DeOP
		sOut="MODE "+m_Channel+" -o "+sPar+"\n";
		myarea.appendWrap(Lang[9]+" "+sPar+"\n");		    // DeOp Text
	    }

	    if (sIn.equalsIgnoreCase("/ME")) {				// Action
		sOut="PRIVMSG "+m_Channel+" :"+"\001"+"ACTION ";sOut=sOut+sPar+"\001"+"\n";
		myarea.appendWrap(nickname.getText()+" "+sPar+"\n");
	    }

	    if (sIn.equalsIgnoreCase("/NICK")) {				// New Nick
		sOut="NICK "+sPar+"\n";
	    }

	    if (sIn.equalsIgnoreCase("/JOIN")) {				// Join Channel
		o=sPar;
		// Adds "#" only when none appears anywhere, so "lobby" becomes "#lobby".
		if (o.indexOf("#")==-1)
		{
		    o="#"+o;
		}
		// The PART uses the old channel before m_Channel is overwritten, because later sends such
		// as KICK, MODE and TOPIC use m_Channel.
		sOut="PART "+m_Channel+"\nJOIN "+o+"\n";		// Old Channel
		myarea.appendWrap("Left "+m_Channel+"\n");
		m_Channel=o;				// Current Channel
	    }
	}

	// /HELP and /LIST sit outside the length check, so they work without an argument.
	if (sIn.equalsIgnoreCase("/HELP")) {				// Help
	    PlayHelpFile(m_Lang);
	}

	if (sIn.equalsIgnoreCase("/LIST")) {				// List Channel
	    // LIST is sent only when checkSold returns false; a true result has already rewritten
	    // m_Channel from the code base.
	    if (!checkSold())
	    {
	    	sOut="LIST\n";
	    }
	}
         return sOut;
    }




     /**
      * Handles one received line, which still ends in the carriage return that run appends, and
      * returns the text to show, or "" for nothing. Each handled case sets done=1. For a line
      * starting with ':', header is its second word: ":nick!user@host PRIVMSG #chan :hi\r" gives
      * "PRIVMSG". Offsets below assume this layout, and run catches the IndexOutOfBounds and
      * NumberFormat exceptions they raise on other shapes.
      */
     private String parseIRC(String str)	// Parse IRC Rtn Message
    {
	String header="";
	String line=str;						// header is the header of the received line
	String nick="";
	int one=0,done=0;

	if (line.regionMatches(true,0,"PING",0,4))			// PING from Server
	{
	    try{
		  // Answers a server PING with PONG and the text after the first ':'; line is emptied so
		  // nothing is shown.
		  out.writeBytes("PONG "+m_Server+" :"+line.substring(line.indexOf(":")+1)+"\r\n");
		  line="";
		  one=1;
		  done=1;
	      } catch (java.io.IOException e){}
	}



	if (line.regionMatches(true,0,"ERROR",0,5))			// Error from Server
	{
		// Skips the seven characters of "ERROR :" and shows the rest on a new line.
		line="\n"+line.substring(7);
		one=1;
		done=1;
	}


	if (line.indexOf(":")==0)
	{
	    header=line.substring(line.indexOf(" ")+1,line.indexOf(" ",line.indexOf(" ")+1));
	}

	if (header.compareTo("PRIVMSG")==0)
	{
	    int Priv=1;
	    // The nick is upper-cased here only for the Ignores lookup; the branch below reads it
	    // again in its original case.
	    nick=line.substring(1,line.indexOf("!")).toUpperCase();

	    if (Ignores.containsKey(nick))					    // Check if we ignore this nick
	    {
		    line="";
		    one=1;
		    done=1;
	    }
	    else
	    {
		    // A '#' before the message's ':' means a channel target. Otherwise the message is
		    // private and gets the Lang[17] prefix.
		    if (line.substring(0,line.indexOf(":",1)).indexOf("#")>=0) Priv=0;
		    nick=line.substring(1,line.indexOf("!"));
		    line = line.substring(line.indexOf(":",1)+1);

		    // A leading \001 marks a CTCP request, handled by the branches below.
		    if(line.substring(0,1).compareTo("\001")!=0)
		    {
			if (Priv==0)
			{
			line="<"+nick+">"+line;
			}
			else
			{
			line=""+Lang[17]+"<"+nick+">"+line;		    //  Priv Message
			}
			one=1;
			done=1;
		    }
		else
		    {
			if (line.regionMatches(true,1,"ACTION",0,6))
			{
			    // Cuts "\001ACTION" (7 chars) and the final \001 and \r, so "\001ACTION
			    // waves\001\r" from bob becomes "bob waves".
			    line=nick+line.substring(7,line.length()-2);
			    one=1;
			    done=1;
			}

			 if (line.regionMatches(true,1,"PING",0,4))
			{
			    try{
				  // Returns the CTCP PING text unchanged in a NOTICE, so the sender can compute
				  // the delay from its own timestamp.
				  out.writeBytes("NOTICE "+nick+" :"+line+"\n");
				  line="PING from "+nick;
				  one=1;
			      } catch (java.io.IOException e){}
			    one=1;
			    done=1;
			}

			 if (line.regionMatches(true,1,"LOCATION",0,7))
			{
			    try{
				  // Replies with the document base of the page hosting the applet.
				  out.writeBytes("NOTICE "+nick+" :\001LOCATION "+getDocumentBase().toString()+"\001\n");
				  line="";
				  one=1;
			      } catch (java.io.IOException e){}
			    one=1;
			    done=1;
			}

			if (line.regionMatches(true,1,"VERSION",0,7))
			{
			    String sJava="";					// Java Environment Data
			    String sVendor="";

			      // Find the version of java
			    try {
				// A sandboxed applet may be denied system properties; "-" is sent in that case.
				sJava=System.getProperty("java.version");
			      } catch(SecurityException e) {
				sJava="-";
			      }

			      // Now the vendor of Java
			    try {
				sVendor=System.getProperty("java.vendor");
			      } catch(SecurityException e) {
				sVendor="-";
			      }


			    try{
			      out.writeBytes("NOTICE "+nick+" :\001VERSION Java-Chat "+myVersion+" Java: "+sJava+" Java Vendor: "+sVendor+"\001\n");
			      line="Version request from "+nick;
			      one=1;
			    } catch (java.io.IOException e){}
			    one=1;
			    done=1;
			}


			 if (line.regionMatches(true,1,"WAKE",0,4))
			 {
			    // Plays page.au from the code base as an audible wake-up.
			    play(getCodeBase(),"page.au");
			    line=nick+" wants to WAKE you";
			    one=1;
			    done=1;
			}
		     }
	     }
	}


	if (header.compareTo("NOTICE")==0)
	{
	    // Only notices with a nick!user prefix are shown; a NOTICE line without '!' returns "".
	    if (line.indexOf("!")>=0)
	    {
		nick=line.substring(1,line.indexOf("!"));
	    	line = line.substring(line.indexOf(":",1)+1);

		if (line.substring(0,1).compareTo("\001")==0)
		{
		    String helpstr="";


		    // Reply to our /PING: substring(6, length-2) takes the seconds we sent. If we sent
		    // 1000 and the clock now reads 1003, the line shows "3Sec(s)".
		    if (line.substring(1,5).compareTo("PING")==0)
			{
			    long rt,rttest;
			    long rtc=0;

			    helpstr=line.substring(6,line.length()-2);
			    rtc=System.currentTimeMillis()/1000;
	    		    rt=Long.parseLong(helpstr);
			    rttest=rtc-rt;
			    line="Delay to "+nick+" : "+rttest+"Sec(s)";
			}
		}
		else
		line="<"+nick+"> "+line;
		one=1;
		done=1;
	    }
	}

	if (header.compareTo("JOIN")==0)
	{
	nick=line.substring(1,line.indexOf("!"));
	 // Our own join only confirms the channel; anyone else is added to the user list and announced
	 // with Drip.au.
	 if (nick.compareTo(nickname.getText())==0)
	 {
	     line="Now talking in Channel "+m_Channel;
	 }
	 else
	 {
	     line=nick+" "+Lang[29];
	     addUser(nick);
	     play (getCodeBase(),"Drip.au");
	 }
	 one=1;
	 done=1;
	}

	if (header.compareTo("TOPIC")==0)
	{
	    EndScroll();
	    nick=line.substring(1,line.indexOf("!"));
	    // The topic is the text after the second ':' minus the trailing \r. EndScroll frees the
	    // old image, and InitScroll rebuilds it and measures the new width for wrap-around.
	    Topic=line.substring(line.indexOf(":",1)+1,line.length()-1);
	    line=nick+" set Topic to "+Topic;
	    InitScroll();
	    one=1;
	    done=1;
	}

	 // 332 is the topic sent on joining and is handled the same way as a TOPIC change.
	 if (header.compareTo("332")==0)
	 {
	     EndScroll();
	     Topic=line.substring(line.indexOf(":",1)+1,line.length()-1);
	     line="Topic is "+Topic;
	     InitScroll();
	     one=1;
	     done=1;
	 }



	if (header.compareTo("QUIT")==0)
	{
	nick=line.substring(1,line.indexOf("!"));
	line=nick+" has left.";
	removeUser(nick);
	one=1;
	done=1;
	}

	if (header.compareTo("PART")==0)
	{
	nick=line.substring(1,line.indexOf("!"));
	line=nick+" "+Lang[18];
	removeUser(nick);
	one=1;
	done=1;
	}

	if (header.compareTo("NICK")==0)
	{
	// lnick is the old name and rnick the new one, minus the \r. The loop replaces the first
	// match, keeps an operator "@", and appends the new entry at the end of the list.
	String lnick=line.substring(1,line.indexOf("!"));
	String rnick=line.substring(line.indexOf(":",1)+1,line.length()-1);
	int       ltemp = userlist.countItems();
	String    qs;

	for(int q = 0; q<ltemp; q++)
	{
	    qs=userlist.getItem(q);			// For Userlist
	    if (qs.compareTo("@"+lnick)==0)
	    {
		userlist.delItem(q);
		userlist.addItem("@"+rnick);
		break;
	    }
	    else
	    if (qs.compareTo(lnick)==0)
	    {
		userlist.delItem(q);
		userlist.addItem(rnick);
		break;
	    }
	}

        // Keeps the nickname field in step when the change is our own, compared
        // case-insensitively.
        if (lnick.equalsIgnoreCase(nickname.getText()))
	  nickname.setText(rnick);

	line=lnick+" is now known as "+rnick;
	one=1;
	done=1;
	}

	if (header.compareTo("KICK")==0)
	{
	String rest,rest1,rest2;
	String kicked,kickuser;
	kickuser=line.substring(1,line.indexOf("!"));
	// Each of rest, rest1 and rest2 drops one more word. For ":op!u@h KICK #chan bob :why\r",
	// rest2 is "bob :why\r" and the kicked nick is "bob"; when rest2 holds no space, all of it is
	// taken.
	rest=line.substring(line.indexOf(" ")+1,line.length());
	rest1=rest.substring(rest.indexOf(" ")+1,rest.length());
	rest2=rest1.substring(rest1.indexOf(" ")+1,rest1.length());
	if (rest2.indexOf(" ")>=0)
	    {
	    kicked=rest2.substring(0,rest2.indexOf(" "));
	    removeUser(rest2.substring(0,rest2.indexOf(" ")));
	    line=kickuser+" "+Lang[19]+" "+rest2.substring(0,rest2.indexOf(" "));
	    }
	else
	    {
	    kicked=rest2;
	    removeUser(rest2);
	    line=kickuser+" "+Lang[19]+" "+rest2;
	    }

	// When we are the one kicked, report it, close the socket and reset the connect button.
	if (kicked.compareTo(nickname.getText())==0)
	    {
	    myarea.appendWrap(kickuser+" "+Lang[20]+"\n");
            myarea.appendWrap(Lang[3]+"\n");
	    connected=false;
	    try {
		 mysocket.close();
	        } catch(IOException z) { };

	    con.setLabel(Lang[0]);
	    }
	one=1;
	done=1;
	}

	if (header.compareTo("353")==0)			// Get Userlist
	{
	if (firstName)
	    {
	    firstName=false;
	    userlist.clear();
	    }
	String Names=line.substring(line.indexOf(":",1)+1);

	// Splits names at spaces, searching from index 1. For "@op bob\r" it adds "@op" and then
	// "bob", whose last character, the \r, is dropped.
	if (Names.indexOf(" ",1)>=1)
	    {
	    do
		{
		addUser(Names.substring(0,Names.indexOf(" ",1)));
		Names=Names.substring(Names.indexOf(" ",1)+1);

		} while (Names.indexOf(" ",1)>=1);
	    }

	    if (Names.length()>1)
	    {
	    addUser(Names.substring(0,Names.length()-1));		// Last Array Entry
	    }

	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("366")==0)
	{
	firstName=true;
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("513")==0)		// Forced disconnect from Server
	{
	    try{
		  // Sends the text from "PONG" onward back to the server and then closes the socket.
		  out.writeBytes(line.substring(line.indexOf("PONG"))+"\r\n");
		  mysocket.close();
	    } catch (java.io.IOException e){}
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("401")==0)		// No such Nick
	{

	String rest,rest1,rest2,nick2;

	// Drops three words to reach the missing nick in the 401 reply.
	rest=line.substring(line.indexOf(" ")+1);
	rest1=rest.substring(rest.indexOf(" ")+1);
	rest2=rest1.substring(rest1.indexOf(" ")+1);
	nick2=rest2.substring(0,rest2.indexOf(" "));
	myarea.appendWrap("No such Nick: "+nick2+"\n");
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("905")==0)
	{

	myarea.appendWrap("Nick changes are not permitted at this time, try again later\n");
	line="";
	one=1;
	done=1;
	}


	if (header.compareTo("473")==0)
	{
	myarea.appendWrap("This Chanel is invite only! Your are not able to join!\n");
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("474")==0)
	{
	myarea.appendWrap("You are banned from this Channel\n");
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("475")==0)
	{
	myarea.appendWrap("Wrong Keyword for this Channel!\n");
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("482")==0)
	{
	myarea.appendWrap("You're not an Operator!\n");
	line="";
	one=1;
	done=1;
	}


	// 433 (nick in use) disconnects and puts focus in the nickname field so another name can be
	// entered.
	if (header.compareTo("433")==0)
	{
	myarea.appendWrap(Lang[21]+"\n");
        myarea.appendWrap(Lang[3]+"\n");
	connected=false;
	try {
	    mysocket.close();
	    }
	catch(IOException z){};
	con.setLabel(Lang[0]);
	nickname.requestFocus();
	// Keeps the text after the ':' found from index 2 onward.
	line=line.substring(line.indexOf(":",2)+1,line.length());
	one=1;
	done=1;
	}

	if (header.compareTo("432")==0)		// The Nick was incorrect
	{
	myarea.appendWrap("Error in nickname! Please change.\n");
        myarea.appendWrap(Lang[3]+"\n");
	connected=false;
	try {
	    mysocket.close();
	    }
	catch(IOException z){};
	con.setLabel(Lang[0]);
	nickname.requestFocus();
	line="";
	one=1;
	done=1;
	}

	if (header.compareTo("MODE")==0)		// Mode changed: refresh the name list
	{
	try{
	    // Requests NAMES after any mode change; the 353 replies then rebuild the list with current
	    // "@" markers.
	    out.writeBytes("NAMES "+m_Channel+"\n");
	    line="";
	    one=1;
	    done=1;
	    }
	catch (java.io.IOException e){}
	}

        // 001 confirms registration, so only now is the JOIN sent; checkSold may first replace
        // m_Channel from the code base.
        if (header.compareTo("001")==0)		// Logged in
	{
	    try {
		myarea.appendWrap("Logged in...");

		if (checkSold())
		{
	   	    out.writeBytes("JOIN "+m_Channel+""+"\n");
		} else {
		    out.writeBytes("JOIN "+m_Channel+"\n");
		}

		myarea.appendWrap("Joining Channel: "+m_Channel+"...");
	    }
	catch(java.io.IOException e) {}
	line="";
	one=1;
	done=1;
	}



	if (header.compareTo("311")==0)          // WhoIs
	{
	int     a;
	String  n;
	String  u,z,o;

	// a is the start of the fourth word. For ":srv 311 me bob user host * :Real\r", n is "bob", u
	// "user", z "host" and o "Real", giving "bob is user@host (Real)".
	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;

	n=line.substring(a,line.indexOf(" ",a+1));
	u=line.substring(line.indexOf(" ",a)+1,line.indexOf(" ",line.indexOf(" ",a)+1+1));
	z=line.substring(line.indexOf(" ",line.indexOf(" ",a)+1)+1,line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",a)+1)+1+1));
	o=line.substring(line.indexOf(":",1)+1,line.length()-1);
	line=""+n+" is "+u+"@"+z+" ("+o+")";
	one=1;
	done=1;
	}

	if (header.compareTo("312")==0)          // WhoIs
	{
	int     a;
	String  n;
	String  s;
	String  o;

	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;
	n=line.substring(a,line.indexOf(" ",a+1));
	s=line.substring(line.indexOf(" ",a)+1,line.indexOf(" ",line.indexOf(" ",a)+1+1));
	o=line.substring(line.indexOf(":",1)+1,line.length()-1);
	line=""+n+" is using "+s+" ("+o+")";
	one=1;
	done=1;
	}


	if (header.compareTo("313")==0)          // WhoIs
	{
	int     a;
	String  n;
	String  o;

	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;
	n=line.substring(a,line.indexOf(" ",a+1));
	o=line.substring(line.indexOf(":",1)+1,line.length());
	line=""+n+" "+o;
	one=1;
	done=1;
	}

	if (header.compareTo("317")==0)          // WhoIs
	{
	int     a;
	String  n;
	long    s;
	long    o;
	long    d;
	String  f;

	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;
	n=line.substring(a,line.indexOf(" ",a+1));
	// s is the idle time in seconds and o the sign-on time in epoch seconds; o is multiplied by
	// 1000 because Date takes milliseconds.
	s=Long.parseLong(line.substring(line.indexOf(" ",a)+1,line.indexOf(" ",line.indexOf(" ",a)+1+1)));
	o=Long.parseLong(line.substring(line.indexOf(" ",line.indexOf(" ",a)+1)+1,line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",a)+1)+1+1)));
	d=o*1000;
	f=new Date(d).toString();

	line=""+n+" is Idle for "+s+" Sec(s) (SignOn Time: "+f+")";
	one=1;
	done=1;
	}

	if (header.compareTo("319")==0)          // WhoIs
	{
	int     a;
	String  n;
	String  o;

	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;
	n=line.substring(a,line.indexOf(" ",a+1));
	o=line.substring(line.indexOf(":",1)+1,line.length());
	line=""+n+" on "+o;
	one=1;
	done=1;
	}

	if (header.compareTo("301")==0)          // WhoIs
	{
	int     a;
	String  n;
	String  o;

	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;
	n=line.substring(a,line.indexOf(" ",a+1));
	o=line.substring(line.indexOf(":",1)+1,line.length()-1);
	line=""+n+" is away ("+o+")";
	one=1;
	done=1;
	}

	if (header.compareTo("321")==0)          // List
	{
	line="";
	one=1;
	done=1;
	}


	if (header.compareTo("322")==0)          // List
	{
	int     a;
	String  n="";
	String  s="";
	String  o="";

	a=line.indexOf(" ",line.indexOf(" ",line.indexOf(" ",0)+1)+1)+1;
	// A 322 entry gives channel name, user count and topic, which are shown on one line.
	n=line.substring(a,line.indexOf(" ",a+1));
	s=line.substring(line.indexOf(" ",a)+1,line.indexOf(" ",line.indexOf(" ",a)+1+1));
	o=line.substring(line.indexOf(":",1)+1,line.length()-1);
	line=""+n+" "+s+" "+o;
	one=1;
	done=1;
	}

	if (header.compareTo("323")==0)          // List
	{
	line="End of list.\n";
	one=1;
	done=1;
	}


       // Only lines that some branch handled are returned; anything else shows nothing.
       if (done==1) { return line; }
       else return "";
    }



    /**
     * Starts a thread only when none is running; stop nulls the field, so a later start creates a
     * new one.
     */
    public void start() {
        if (m_Chater == null) {
            m_Chater = new Thread(this);
            m_Chater.start();
        }


   }




    /**
     * Reads <codebase><lang>.txt, so "english" reads "english.txt", into Lang from index 0. It
     * stops after 34 lines or at end of file; on failure it reports to myarea and LangLoaded stays
     * false.
     */
    private void GetTextFile (String lang)
    // Load the text file named by "lang" into the Lang array
    {
	URL u;
	boolean loaded=true;

	try {
	    u=new URL(getCodeBase().toString()+lang+".txt");
	try {
	    DataInputStream in = new DataInputStream(u.openStream());
	    int Line=0;
	    String l;

	    while (Line<Lang.length && (l=in.readLine())!=null) {
		Lang[Line] = l;
		Line++;
	    }
	    in.close();
	} catch(java.io.IOException e) {
	    loaded=false;
	    showStatus("Error loading language file!");
	    stop();
	}
        } catch(java.net.MalformedURLException ev) {
	    loaded=false;
	    showStatus("Wrong language name???");
	};
	if (loaded==false)
	{
	    myarea.appendWrap("Error loading Language File!!!"+"\n");
	    showStatus("Error loading language file!");
	}

	// Set only after the read loop has finished.
	LangLoaded=loaded;
    }




    /**
     * Spaces in the nickname field become '_' before use, because IRC nicks cannot contain spaces.
     */
    private void ConnToServer()
    {
    nickname.setText(cleanSpace(nickname.getText()));
    try
    {
    Socket oldsocket=mysocket;
    mysocket=new Socket(m_Server,6667);
    ins=mysocket.getInputStream();
    in=new DataInputStream(mysocket.getInputStream());
    out=new DataOutputStream(mysocket.getOutputStream());
    // The new streams are assigned before the old socket is closed, so run, which may be reading,
    // always sees a usable stream.
    if (oldsocket!=null) oldsocket.close();		// the input loop reads the new streams already
    // Set only once the streams exist, because run reads ins only when this is true.
    connected=true;
    myarea.appendWrap(Lang[4]+"\n");
    con.setLabel(Lang[5]);
    // NICK and USER register the connection; the server's 001 reply leads parseIRC to send the
    // JOIN.
    out.writeBytes("NICK "+nickname.getText()+"\r\n");
    out.writeBytes("USER "+nickname.getText()+" 0 * :Java-Chat "+myVersion+"\r\n");
    out.writeBytes("MODE "+nickname.getText()+"\r\n");
	}
	catch(IOException z) {myarea.appendWrap("Error connecting...\n"); }
    }




    /**
     * Text returned to the applet host for its info display.
     */
    public String getAppletInfo() {
	return "Name: Java-Chat\r\nAuthor: Max Sample (max.sample@mail.example)\r\n"
              +"Free for non Commercial Organisations";
    }



    public void show()
    {
	super.show();
	// Recomputes the layout after the component is shown.
	validate();
    }

    /**
     * AWT 1.0 event callback that picks its handling by the component that fired and returns true
     * when it handled the event. The nickname field connects, Float docks or undocks through
     * myParent, the input field sends, About opens myWindow, and the connect button toggles the
     * connection.
     */
    public boolean action(Event evt, Object arg) {
	boolean done=false;
	String s="",t="";

	Object target = evt.target;


	if (target == nickname) // Hit enter in Connect TextField
	{
	    ConnToServer();
	    mytext.requestFocus();
	    done=true;
	}


	if (target == lfloat)
	{
	    if (myParent.floats()==true)
	    {
		lfloat.setLabel("Float");
		myParent.unFloat();
	    }
	    else
	    {
		lfloat.setLabel("Dock");
		myParent.Float();
	    }
	    done=true;
	}


	if (target == mytext)				// User inputted some text or command
	{
	t=mytext.getText();
	try
	    {
	    // Sends only while connected and with at least one character; otherwise the text stays in
	    // the field.
	    if (t!=null && connected==true && t.length()>=1 )
	    {
				t=replaceColors(t);

		if (t.substring(0,1).equalsIgnoreCase("/"))		// This is for ALL Commands
		{
		String s1="",s2="";

		// The command word ends at the first space at index 2 or later. "/join lobby" gives s1
		// "/join" and s2 "lobby", while "/help" without a space gives s2 "".
		if (t.indexOf(" ")>=2)
		{
		    if (t.length()>t.indexOf(" ")+1)
		    {
		    s2=t.substring(t.indexOf(" ")+1,t.length());
		    }
		    s1=t.substring(0,t.indexOf(" "));
		}
		else
		{
		s1=t;
		s2="";
		}

		s=IRCComm(s1,s2);
		if (s.length()>0)
		  out.writeBytes(s);

		}
		else				// This must be regular text
		{
		// Plain text goes to the current channel and is echoed locally with our own nick.
		s="PRIVMSG "+m_Channel+" :"+t+"\n";
		out.writeBytes(s);
		myarea.appendWrap(nickname.getText()+"> "+t+"\n");
		}

		// The field is cleared only after a send that did not throw.
		mytext.setText("");
		}
	    }
	 catch(IOException e)
	 {
	// A failed write is reported with Lang[10], followed by a new connection.
	myarea.appendWrap(Lang[10]);
	ConnToServer();
	 }
	done=true;
	}


	if(target == about)
	{
	    myWindow w = new myWindow("About Java-Chat",this);
	    w.show();
	}



	if (target == con)
	{
		if (connected==false)				// We try to connect
		{
		ConnToServer();
		done=true;
		}
		else						// We must disconnect
		{
		// Sends QUIT and closes the socket. Errors are ignored, and the state below is reset
		// either way.
		try {
    		    out.writeBytes("QUIT :"+Lang[11]+"\n");
		    mysocket.close();
		    }
		catch(IOException z){};

		connected=false;
		con.setLabel(Lang[0]);
	    	myarea.appendWrap(Lang[3]+"\n");
		userlist.clear();
		}
	 }
	 if (done==true)
	 {
	    return(true);
	 }
	 else
	 {
	    return(false);
	 }
    }



    /**
     * Compares names with any "@" removed and deletes only the first exact, case-sensitive match.
     */
    private void removeUser(String u)				// Remove a user from the list
    {
	String qs;
	int       ltemp = userlist.countItems();

	for (int qt=0;qt<ltemp;qt++)
	{
	    qs=userlist.getItem(qt);

	    if (qs.substring(0,1).compareTo("@")==0)
	    {
		qs=qs.substring(1,qs.length());
	    }

	    if (u.compareTo(qs)==0)
	    {
	    userlist.delItem(qt);
	    break;
	    }
	}
    }




    /**
     * Appends without checking for duplicates; names from 353 keep their "@".
     */
    private void addUser(String u)		// Adds a user
    {
      userlist.addItem(u);
    }




    /**
     * The strip runs from 5 px right of the nickname field to 10 px left of the buttons panel. For
     * p 600 wide, a nickname field ending at 120 and buttons at x 400: ScrollStartX is 125 and
     * ScrollWidth is 600-125-200-10 = 265.
     */
    private void InitScroll()
    {
	FM	= p.getFontMetrics(p.getFont());
	TopicX=0;
	TopicWidth=FM.stringWidth(Topic);

	ScrollStartX=nickname.size().width+nickname.location().x+5;
	ScrollWidth=(p.size().width)-ScrollStartX-
	            ((p.size().width)-buttons.location().x)-10;		// Length of the Scrollarea

	TopicImage=createImage(ScrollWidth,20);

	TopicG=TopicImage.getGraphics();
	TopicG.setColor(ScrollerC);
    }




    /**
     * Called once per run turn while connected. Every second call it shifts the About colour one
     * step and redraws the topic 2 px further left.
     */
    private void StepScroll()
    // Scrolling Topic and About button color
    {
    step++;
    if (step>=2)
    {
	step=0;
	    if (aboutdir==true)
	    {
	    	aboutcol++;
	    	// Past 255, or below 192, the direction flips and that step draws nothing.
	    	if (aboutcol<=255)
	    	    about.setBackground(new Color(aboutcol,192,192));
	    	else aboutdir=false;
	    }
	    else
	    {
	    	aboutcol--;
	    	if (aboutcol>=192)
	    	    about.setBackground(new Color(aboutcol,192,192));
	    	else aboutdir=true;
	    }

    // A width below 1 means the strip was never laid out, so only the button colour changes.
    if (ScrollWidth<1) { return; }

    Graphics g = p.getGraphics();

    if (g!=null)
    {
    // Builds the image on first use when no TOPIC or 332 has done so yet.
    if (TopicG==null) { InitScroll(); }

    TopicG.setColor(ABackC);
    TopicG.fillRect(0,0,ScrollWidth,20);			// Clear area for new topic text 20 is the rel. hight

    TopicG.setColor(ScrollerC);
    TopicG.drawString(Topic,ScrollWidth-TopicX,15);		// 15 is the rel. y of the topic text

    // Centres the 20 px strip vertically in p.
    g.drawImage(TopicImage,ScrollStartX,(p.size().height-20)/2,null);

    TopicX+=2;

    // Restarts once the text has fully left the strip. With a 265 px strip and a 100 px topic it
    // resets at offset 365, after 183 drawing steps.
    if (TopicX>=(TopicWidth+ScrollWidth)) TopicX=0;

    g.dispose();
    }
    }
    }




    /**
     * Releases the topic image and its graphics; InitScroll must run again before the next draw.
     */
    private void EndScroll()
    {
	if (ScrollWidth<1) return;
	TopicG.dispose();
	TopicImage.flush();
    }




    public void run()					// The Main Engine!!
    {
	showStatus("Run Init...");
	repaint();
	validate();

	// Polls every 250 ms because init loads the language file before the start text can use Lang.
	while (LangLoaded==false) try{
	    Thread.sleep(250);				// Wait until the language file is loaded
	    showStatus("Loading Text...");
	} catch(InterruptedException e) {stop();};	 // On error, die!

	showStatus("Starttext...");

	// Write the start text to the text area

        myarea.appendWrap(Lang[12]+"\n\n");
        myarea.appendWrap(Lang[13]+"\n");
        myarea.appendWrap(Lang[14]+"\n");
	myarea.appendWrap(Lang[15]+"\n\n");
        myarea.appendWrap(Lang[16]+"\n");
        myarea.appendWrap(Lang[33]+"\n");

	// Called here for its effect on m_Channel.
	if (!checkSold())
	{
	    myarea.appendWrap("");
	}

	showStatus("running...");

	// Ends when stop nulls m_Chater or start installs another thread.
	while (m_Chater==Thread.currentThread())
	{
	    if (connected==true)
	    {
		StepScroll();
		try	// This is the input Loop!
		{
		    // available() keeps the loop from blocking, so the scroller keeps moving; all bytes
		    // already buffered are processed in this turn.
		    while (ins.available()>=1)
		    {
			int xi=in.read();
			// A carriage return ends a line and is kept, so the length()-1 offsets in parseIRC
			// strip it; line feeds are dropped.
			if (xi==13)
			{
			    inbuf.append((char)xi);
			    inp=inbuf.toString();
			    try {
				// A parse exception discards only that line instead of ending the input thread.
				inp=parseIRC(inp);
			    } catch (IndexOutOfBoundsException e) {
				inp="";			// Malformed line, skip it
			    } catch (NumberFormatException e) {
				inp="";
			    }
			    if (inp.length()>=1) myarea.appendWrap(inp+"\n");
			    inbuf.setLength(0);
			}
			else
			{
		    	    if (xi!=13 && xi!=10)
			    {
				inbuf.append((char)xi);
			    }
			}
		    }
		}
		catch (IOException e) {
			// Reconnects only when the link is still meant to be up; after a deliberate disconnect
			// connected is false, so the error passes silently.
			if (connected==true)
			{
			    myarea.appendWrap(Lang[10]+"\n");
			    ConnToServer();
			    myarea.appendWrap(Lang[4]+"\n");
			}
		}
	    }

	    try
	    {
		// The 25 ms pause sets the polling rate and, with StepScroll's every-second-call rule, the
		// scroll speed.
		Thread.sleep(25);
	    } catch (InterruptedException e) {myarea.appendWrap("Fatal Error!!!!\n"); stop(); };
	}
    }



    public void init()
    {
	String param;
	// Gives myArea its link back to this applet.
	myarea.myParent=this;

   	param = getParameter(PARAM_Channel);			// The Channel
        if (param != null) m_Channel = param;
 	// Adds '#' when the parameter lacks it, so "lobby" becomes "#lobby".
 	if (m_Channel.substring(0,1).compareTo("#")!=0)
	{
	    m_Channel="#"+m_Channel;
	}

	param = getParameter(PARAM_Lang);			// The Language
	if (param != null) m_Lang = param;

	param = getParameter(PARAM_Server);			// The IRC server
	if (param != null) m_Server = param;

	param = getParameter(PARAM_HelpURL);			// The help page
	if (param != null) m_HelpURL = param;

	param = getParameter(PARAM_Float);			// Floating
	if (param != null) m_Float = param;

	param = getParameter(PARAM_FSize);			// Font size
	if (param != null) m_FSize = Integer.parseInt(param);

	param = getParameter(PARAM_ABackColor);			// Applet Backgroundcolor
	if (param != null) m_ABackColor = param;

	param = getParameter(PARAM_ScrollColor);		// Scrolller Scrollbar font color
	if (param != null) m_ScrollColor = param;

	param = getParameter(PARAM_TBackColor);			// Textfield Backgroundcolor
	if (param != null) m_TBackColor = param;

	param = getParameter(PARAM_TForeColor);			// Textfield Font Color
	if (param != null) m_TForeColor = param;


	ABackC=HexToColor(m_ABackColor);			// The names of these colors
	ScrollerC=HexToColor(m_ScrollColor);			// are choosed with hex evaluation
	TBackC=HexToColor(m_TBackColor);
	TForeC=HexToColor(m_TForeColor);

	showStatus("Loading Textfile...");
	// Loaded before the GUI is built because Lang[2] fills the nickname field below.
	GetTextFile(m_Lang);

	showStatus("Building Gui");

	setFont(new Font("Dialog", Font.PLAIN, m_FSize));	// Make sure we have plain font (kinda)

	setLayout(new BorderLayout());

	add("North",p);
	intext.setLayout(new BorderLayout());
	intext.add("Center",mytext);
	add("South",intext);
	add("Center",userarea);
	buttons.add("West",con);
	// The Float button is left out when the parameter is "OFF" in any case.
	if (m_Float.equalsIgnoreCase("OFF")) {} else { buttons.add("Center",lfloat); }
	buttons.add("East",about);
	p.setLayout(new BorderLayout());
	p.add("West",text);
	p.add("East",buttons);
	text.add("Center",nickname);
	userarea.setLayout(new BorderLayout());
	userarea.add("East",userlist);
	userarea.add("Center",myarea);

	nickname.setText(Lang[2]);

	setBackground(ABackC);
  	buttons.setBackground(ABackC);
	text.setBackground(ABackC);
	p.setBackground(ABackC);
	p.setForeground(ScrollerC);
	userarea.setBackground(ABackC);

  	mytext.setBackground(TBackC);
	nickname.setBackground(TBackC);
  	myarea.setBackground(TBackC);
	userlist.setBackground(TBackC);

  	mytext.setForeground(TForeC);
	nickname.setForeground(TForeC);
 	myarea.setForeground(TForeC);
	userlist.setForeground(TForeC);


	showStatus("Gui finished!");

	// Spaces would split the channel name in IRC commands, so they become '_'.
	m_Channel=cleanSpace(m_Channel);

	// Created last, but before start, because IRCComm and parseIRC look up nicks in it.
	Ignores=new Hashtable();

	showStatus("Init finished!");
    }




    /**
     * Each '|' directly followed by a digit becomes \003, the IRC colour code, so "|4red" becomes
     * "\0034red". A '|' not followed by a digit stays, and the search resumes at the character
     * after it.
     */
    private String replaceColors (String s)
    // Turn |<digit> colour markers into IRC colour codes
    {
	int x;
	String a="|";


	    x=0;

	    while (s.indexOf(a,x)>=0)
	    {
		x=s.indexOf(a,x)+1;
		if (x<s.length() && s.charAt(x)>='0' && s.charAt(x)<='9')
		{
			s=s.substring(0,x-1)+"\003"+s.substring(x);
		}
	    }

	return s;
    }




    public void showHelp()
    {
	try {
	    // Opens the HelpURL parameter in a frame named "Applet Help"; a malformed URL is reported
	    // in myarea.
	    myParent.getAppletContext().showDocument(new URL(m_HelpURL),"Applet Help");
	    } catch(MalformedURLException u) { myarea.appendWrap("Error in HelpURL\n"); }
    }




    /**
     * Replaces every space with '_', so "big cat" becomes "big_cat".
     */
    private String cleanSpace(String s)
    {
	while ((s.indexOf(" "))>=0)
	{
	    s=s.substring(0,s.indexOf(" "))+"_"+s.substring(s.indexOf(" ")+1,s.length());
	}

     return s;
    }



}
