package uk.co.valrodor.muse.framework.protocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Parses and stores the version of the Server.
 * 
 */
public class SiServerVersion {

  /**
   * Pattern used to validate a valid server version string.
   */
  private static final Pattern VERSION_PATT = Pattern.compile("\\s*v?([0-9]+)\\.([0-9]+)\\.([0-9]+)(?:\\.b([0-9]+))?(?:-([0-9]+))?");
  
  /**
   * Key read from the properties file. A file without this key makes parse throw a
   * NullPointerException.
   */
  private static final String PROP_KEY = "version";
  
  /**
   * These numbers must match the order of the capture groups in VERSION_PATT. Groups 4 and 5 are
   * optional, so they can be null after a match.
   */
  private static final int
    MAJOR_GROUP = 1,
    MINOR_GROUP = 2,
    INCREMENT_GROUP = 3,
    BUILD_GROUP = 4,
    CHANGE_COUNT_GROUP = 5;

  /** Holds the major version number. */
  private int mMajor;
  /** Holds the minor version number. */
  private int mMinor;
  /** Holds the increment number. */
  private int mIncrement;
  /** Holds the build number. */
  private int mBuild;
  /** Holds the number of changes applied directly to the increment. */
  private int mChangeCount;

  /**
   * Constructor.
   */
  public SiServerVersion() {
  }
  
  
  /**
   * Constructor.
   * 
   * @param major Major versions often indicate major new functionality.
   */
  public SiServerVersion(int major, int minor, int increment) {
    // Build and change count are set to 0, which createFullString treats as not set.
    this(major, minor, increment ,0, 0); 
  }
  
  /**
   * Constructor.
   * 
   * @param major Major versions often indicate major new functionality.
   * @param minor Minor version that indicates minor new functionality or small fixes.
   * @param increment The increment number, that is incremented after a major or minor release. This number is incremented with every update.
   * @param build The build number, which is incremented with ever build or release.
   */
  public SiServerVersion(int major, int minor, int increment, int build) {
    this(major, minor, increment, build, 0);
  }
  
  /**
   * Constructor. Reads the major, minor and increment numbers from the 'mj', 'mi' and 'inc' child elements.
   * 
   * @param node XML node holding the version.
   */
  public SiServerVersion(Node node) {
    // A node that is not an Element throws ClassCastException here. Only the three elements that
    // toXML writes are read, so build and change count stay 0.
    Element el = (Element) node;
    setCheckMajor(SiXmlUtils.getIntContent(el, "mj", 0));
    setCheckMinor(SiXmlUtils.getIntContent(el, "mi", 0));
    setCheckIncrement(SiXmlUtils.getIntContent(el, "inc", 0));
  }
  
  /**
   * Constructor.
   * 
   * @param major Major versions often indicate major new functionality.
   * @param minor Minor version that indicates minor new functionality or small fixes.
   * @param increment The increment number, that is incremented after a major or minor release. This number is incremented with every update.
   * @param build The build number, which is incremented with ever build or release.
   * @param changeCount Indicates the number of changes that have been applied directly to the 'increment' number and not incremented. These are changes that may not have been tested or applied directly to the current version released.
   */
  public SiServerVersion(int major, int minor, int increment, int build, int changeCount) {
    setCheckMajor(major);
    setCheckMinor(minor);
    setCheckIncrement(increment);
    setCheckBuild(build);
    setCheckChangeCount(changeCount);
  }
  
  /**
   * Constructor
   * 
   * @param versionString String holding the version.
   */
  public SiServerVersion(String versionString) {
    // A string that does not match leaves every field at 0 with no error. A null string throws
    // NullPointerException.
    parse(versionString);
  }
  
  /**
   * Constructor.
   * 
   * @param propFile Properties file holding the version.
   * 
   * @throws IOException
   */
  public SiServerVersion(File propFile)
  throws IOException {
    // Throws NullPointerException for a null file or a missing 'version' key, and IOException if
    // the file cannot be read.
    parse(propFile);
  }
  

  /**
   * Returns the major version. Major versions often indicate major new functionality.
   * 
   * @return The major version.
   */
  public int getMajor() {
    return mMajor;
  }
  
  /**
   * Sets the value.
   * 
   * @param major Major versions often indicate major new functionality.
   */
  public void setMajor(int major) {
    setCheckMajor(major);
  }
  
  /**
   * Returns the minor version, which indicates minor new functionality or small fixes.
   * 
   * @return The minor version.
   */
  public int getMinor() {
    return mMinor;
  }
  
  /**
   * Sets the value.
   * 
   * @param minor Minor version that indicates minor new functionality or small fixes.
   */
  public void setMinor(int minor) {
    setCheckMinor(minor);
  }
  
  /**
   * Returns the increment, which is incremented after a major or minor release. This number is incremented with every update.
   * 
   * @return The increment number.
   */
  public int getIncrement() {
    return mIncrement;
  }
  
  /**
   * Sets the value.
   * 
   * @param increment The increment number, that is incremented after a major or minor release. This number is incremented with every update.
   */
  public void setIncrement(int increment) {
    setCheckIncrement(increment);
  }
  
  /**
   * Returns the build number, which is incremented with ever build or release.
   * 
   * @return The build number.
   */
  public int getBuild() {
    return mBuild;
  }
  
  /**
   * Sets the value.
   * 
   * @param build The build number, which is incremented with ever build or release.
   */
  public void setBuild(int build) {
    setCheckBuild(build);
  }
  
  /**
   * Returns the number of changes applied directly to the 'increment' number and not incremented.
   * 
   * @return The number of changes applied directly to the current version released.
   */
  public int getChangeCount() {
    return mChangeCount;
  }
  
  /**
   * Sets the value.
   * @param changeCount Indicates the number of changes that have been applied directly to the 'increment' number and not incremented. These are changes that may not have been tested or applied directly to the current version released.
   */
  public void setChangeCount(int changeCount) {
    setCheckChangeCount(changeCount);
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Gives only the simple form, so build and change count are dropped. Use toFullString when
    // they matter.
    return createSimpleString();
  }


  /**
   * Creates a full string version of the Server version. If any changes have been applied to the version number then these are indicated and the 'build' number is applied. Otherwise, the version number follows the simple string notation if 'build' number and 'change count' was not set.
   * 
   * @see #createSimpleString() 
   * 
   * @return The full string.
   */
  public String toFullString() {
    return createFullString();
  }


  /**
   * Outputs the XML version of this object to the buffer passed.
   * 
   * @param buffer The buffer to write this value.
   *
   * @throws IOException Thrown if a problem occurs writing the value.
   */
  public void toXML(Writer buffer) 
  throws IOException {
    // Only major, minor and increment are written, so build and change count are lost when a
    // version goes through XML and back.
    buffer.write("<version>");
    
    SiXmlUtils.write(buffer, "<mj>", "</mj>", mMajor);
    SiXmlUtils.write(buffer, "<mi>", "</mi>", mMinor);
    SiXmlUtils.write(buffer, "<inc>", "</inc>", mIncrement);
    
    buffer.write("</version>");
  }


  /**
   * Creates and returns the XML version of this object.
   * 
   * @return A string representation of this in XML.
   *
   * @throws IOException Thrown if a problem occurs writing to the String writer buffer.
   */
  public String toXMLString() 
  throws IOException {
    StringWriter writer = new StringWriter(128);
    
    toXML(writer);
    
    return writer.toString();
  }


  /**
   * Creates the simple string notation of the version. This consists of the version number as follows: '1.002.003' where 1 = major, 2 = minor and 3 = increment numbers. The 'build' and 'change count' numbers are not applied.
   * 
   * @return The simple version string.
   */
  private String createSimpleString() {
    // Minor and increment are zero-padded to at least three digits: (1, 2, 3) gives "1.002.003"
    // and (1, 1234, 5) gives "1.1234.005". Parsing "1.002.003" gives back 2 and 3, because
    // Integer.parseInt ignores leading zeros.
    return String.format("%d.%03d.%03d", mMajor, mMinor, mIncrement);
  }


  /**
   * Creates a full string version of the Server version. If any changes have been applied to the version number then these are indicated and the 'build' number is applied. Otherwise, the version number follows the simple string notation if 'build' number and 'change count' was not set.
   * 
   * @see #createSimpleString()
   * 
   * @return The full string.
   */
  private String createFullString() {
    // A build or change count of zero or less counts as not set. Build 123 with change count 2
    // gives "1.002.003.b123-2". Build 0 with change count 1 gives "1.002.003-1". This layout is
    // the one VERSION_PATT accepts.
    if (mBuild > 0 || mChangeCount > 0) {

      StringBuilder sb = new StringBuilder(50);
      
      sb.append(createSimpleString());
      
      if (mBuild > 0) {
        sb.append('.').append('b').append(mBuild);
      }
      
      if (mChangeCount > 0) {
        sb.append('-').append(mChangeCount);
      }
      
      return sb.toString();
    }
    else {
      return createSimpleString();
    }

  }


  /**
   * Sets the value.
   * 
   * @param major Major versions often indicate major new functionality.
   */
  private void setCheckMajor(int major) {
    mMajor = major;
  }


  /**
   * Sets the value.
   * 
   * @param minor Minor version that indicates minor new functionality or small fixes.
   */
  private void setCheckMinor(int minor) {
    mMinor = minor;
  }


  /**
   * Sets the value.
   * 
   * @param increment The increment number, that is incremented after a major or minor release. This number is incremented with every update.
   */
  private void setCheckIncrement(int increment) {
    mIncrement = increment;
  }


  /**
   * Sets the value.
   * 
   * @param build The build number, which is incremented with ever build or release.
   */
  private void setCheckBuild(int build) {
    mBuild = build;
  }


  /**
   * Sets the value.
   * 
   * @param cnt Indicates the number of changes that have been applied directly to the 'increment' number and not incremented. These are changes that may not have been tested or applied directly to the current version released.
   */
  private void setCheckChangeCount(int cnt) {
    mChangeCount = cnt;
  }

  /**
   * Parses the version from the properties files. It is expected that the properties file has the line 'version=0.0.0'. Leading spaces are ignored. The version string follows the following notation where major, minor and increment are expected to be there but not build and change count numbers: major.minor.increment[.bbuild][-changeCount].
   * e.g.:
   * 0.0.0
   * 0.0.0.b123
   * 0.0.0-1
   * 0.0.0.b122-2
   * 
   * @param propFile File holding the properties to read.
   *
   * @throws NullPointerException Thrown if a null file was passed or the version key is missing.
   * @throws IOException Thrown if a problem occurs loading the properties.
   */
  private void parse(File propFile)
  throws IOException {
    
    // The null check is made here, before a FileInputStream is opened.
    if (propFile == null) {
      throw new NullPointerException("properties file cannot be null!");
    }
    
    Properties prop = new Properties();
    InputStreamReader is = null;

    // The reader is closed in the finally block even when load or parse throws. The exception
    // still reaches the caller after the close.
    try {
      is = getPropertyInputStreamReader(propFile);
      prop.load(is);

      parse(prop);
    }
    finally {
      if (is != null) {
        is.close();
      }
    }

  }


  /**
   * Returns the InputStreamReader for the properties file specified.
   * 
   * @param propFile The properties file to parse.
   * 
   * @return The InputStream.
   * 
   * @throws IOException Thrown if a problem occurs creating the stream.
   */
  private InputStreamReader getPropertyInputStreamReader(File propFile) 
  throws IOException {
    // The file is read as UTF-8 because a Reader is passed to Properties.load. The InputStream
    // overload would read ISO-8859-1.
    return new InputStreamReader(new FileInputStream(propFile), "UTF-8");
  }


  /**
   * Parses the Properties passed.
   * 
   * @param p Properties to parse.
   */
  private void parse(final Properties p) {
    String v = p.getProperty(PROP_KEY);
    
    if (v == null) {
      // A missing key is reported as NullPointerException, not IOException.
      throw new NullPointerException("no version key found on properties file: ");
    }
    
    parse(v);
  }


  /**
   * Parses the version string passed and stores this object for a particular instance.
   * 
   * @param s String to parse.
   */
  private void parse(String s) {
    if (s == null) {
      throw new NullPointerException("version string to parse cannot be null!");
    }
    
    Matcher m = VERSION_PATT.matcher(s);

    // find() accepts a match anywhere in the string and ignores the text around it, so "v1.2.3
    // beta" gives 1.2.3. With no match at all, the method returns and leaves the fields as they
    // were.
    if (!m.find()) {
      return;
    }
    
    // The groups hold digits only, but a run beyond int range, such as "9999999999", throws
    // NumberFormatException.
    mMajor = Integer.parseInt(m.group(MAJOR_GROUP));
    mMinor = Integer.parseInt(m.group(MINOR_GROUP));
    mIncrement = Integer.parseInt(m.group(INCREMENT_GROUP));

    // An absent optional group resets the value to 0. Parsing "1.2.3" therefore clears any earlier
    // build and change count.
    mBuild = m.group(BUILD_GROUP) == null ? 0 : Integer.parseInt(m.group(BUILD_GROUP));
    mChangeCount = m.group(CHANGE_COUNT_GROUP) == null ? 0 : Integer.parseInt(m.group(CHANGE_COUNT_GROUP));
  }

}
