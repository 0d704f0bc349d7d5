/*
 * Exports and imports database tables as DbUnit XML over JDBC for SQL Server or Oracle, and checks
 * whether a connection can be opened. exportDataTable and importDataTable each call getConnection
 * first, which fills the shared jdbcConnection, connection and ExceptionStr fields. They then
 * widen the requested tables with the names getDepentTable returns, which also reads that shared
 * connection, and close it in finally. On export, CJK and full-width characters become decimal
 * character references; on import, those references are moved out of CDATA sections so the XML
 * parser turns them back into characters. Errors are logged and reported as null or false, not
 * thrown.
 */
package com.symeto.jcommon;

import com.symeto.jcommon.model.Constant;
import com.symeto.jcommon.model.DataBaseConnectionInfo;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.database.search.TablesDependencyHelper;
import org.dbunit.dataset.CachedDataSet;
import org.dbunit.dataset.FilteredDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.filter.ExcludeTableFilter;
import org.dbunit.dataset.xml.XmlDataSet;
import org.dbunit.operation.DatabaseOperation;
import org.dbunit.operation.TransactionOperation;
import org.dbunit.util.search.SearchException;

/**
 * Holds one connection per instance; getConnection closes and replaces it on each call, so one
 * instance should not serve two exports or imports at once.
 */
public class DataBaseUtil {

	Log				log				= LogFactory.getLog(DataBaseUtil.class);


	public Class		driverClass		= null;
	/**
	 * Raw JDBC connection from the last getConnection; closeConnection closes it but does not set
	 * it back to null.
	 */
	public Connection	jdbcConnection	= null;
	/**
	 * DbUnit wrapper over jdbcConnection, used by getDepentTable and by the export and import
	 * steps; it stays null after a failed connect.
	 */
	public IDatabaseConnection	connection		= null;
	
	/**
	 * Changed only by flagReset and flagFalse and read by operSucc and exceptionExists.
	 */
	public boolean		succFlag		= true;
	/**
	 * getConnection sets it false on any failure, and no method here sets it back to true.
	 */
	public boolean		connFlag		= true;	
	/**
	 * Starts as null and is replaced by a new builder on each getConnection, so getException and
	 * exceptionReset need a getConnection call first.
	 */
	public StringBuilder	ExceptionStr	= null;

    /**
     * Loads the named driver class, opens a connection and closes it at once; any failure,
     * including a missing driver, returns false without logging.
     */
    public boolean testDBConnection(String driverClassName,String url, String userName, String password)
	 {
		 
		 boolean isConnecSuccess=true;
		 try{
		   //驱动程序名
  		   Class.forName(driverClassName);
		     
	       //连接URL为   jdbc:oracle:thin:@连接数据库IP地址:端口号:数据库名 
           DriverManager.getConnection(url, userName, password).close();
          }
		 catch(Exception e){
			 isConnecSuccess=false;
		 }
	    return  isConnecSuccess;
	     
	 }

    
    /**
     * Runs the same check as the four-argument form, but builds the URL from the connection info
     * by driver name and logs any failure.
     */
    public boolean testDBConnection(DataBaseConnectionInfo dataBaseConnectionInfo)
	 {
		 
		 boolean isConnecSuccess=true;
		 try{
		   //驱动程序名
  		   Class.forName(dataBaseConnectionInfo.getDriverName());
           // Stays empty for driver names other than the two constants, so DriverManager finds no
           // driver for it and false is returned.
           String url="";
  		   if(Constant.DRIVER_SQLSERVER.equals(dataBaseConnectionInfo.getDriverName()))
  		   {
  			 url="jdbc:sqlserver://" + dataBaseConnectionInfo.getDataSource() + 
			            ";DatabaseName=" + dataBaseConnectionInfo.getInitialCatalog() + ";";
  		   }
  		   else if(Constant.DRIVER_ORACLE.equals(dataBaseConnectionInfo.getDriverName()))
  		   {
  			    
  			    url = "jdbc:oracle:thin:@" + dataBaseConnectionInfo.getDataSource();
  		   }
  		  
  		  
           String userName=dataBaseConnectionInfo.getUserName();
           String passWord=dataBaseConnectionInfo.getPassword();
           //连接URL为   jdbc:oracle:thin:@连接数据库IP地址:端口号:数据库名 
           DriverManager.getConnection(url, userName, passWord).close();
          }
		 catch(Exception e){
			 isConnecSuccess=false;
			 log.error("测试数据库连接出错！！！",e);
		 }
	    return  isConnecSuccess;
	     
	 }
    
    
  
   
	/**
	 * Exports three fixed tables with their dependents and prints the XML; the arguments are used
	 * only when at least three are given.
	 */
	public static void main(String[] args){
		DataBaseUtil dataBaseUtil=new DataBaseUtil();
		List<String> tableNames=new ArrayList<String>();
		tableNames.add("ParamType");
		tableNames.add("ParamPlugin");
		tableNames.add("ParamItem");
		System.out.println(dataBaseUtil.exportDataTable(DBType.SQLServer, args.length > 2 ? args[0] : "jdbc:sqlserver://203.0.113.15;DatabaseName=dynetmanage3042_test", args.length > 2 ? args[1] : "sa", args.length > 2 ? args[2] : "<password>", tableNames));
	}
	
	/**
	 * 导出数据库表 
	 * @param url 数据连接url
	 * @param userName 数据库用户名
	 * @param password 数据库密码
	 * @param tableNames 要导出的表
	 * @return
	 */
	public String exportDataTable(DBType dbType,String url,String userName,String password,List<String> tableNames){
		
		try
        {
			// Must run first, because exceptionReset uses the ExceptionStr it creates and the
			// dependency search uses the connection it opens.
			getConnection(dbType,url, userName, password);
	         
			QueryDataSet partialDataSet = null;

	        flagReset();		    
	        exceptionReset();
	        
			// With qualified names DbUnit reports tables as schema.table, which is why dbo.
			// prefixes are stripped from names and from the XML below.
			connection.getConfig().setFeature("http://www.dbunit.org/features/qualifiedTableNames", true);
		    partialDataSet = new QueryDataSet( connection );
		    
		    if(!operSucc()) return null;

		    
		    List<String> allTableNames=new ArrayList<String>();
		    for(String tableName:tableNames)
		    {
		    	// Each requested table is widened to the names TablesDependencyHelper returns, and
		    	// a table shared by several requests is added only once.
		    	String[] depentTables=getDepentTable(tableName);
		    	for(String depentTable:depentTables)
		    	{
		    		// Removing dbo. makes a SQL Server table count once whether or not it carries
		    		// its schema.
		    		String depentTableTemp=depentTable.replace("dbo.", "");
		    		if(!allTableNames.contains(depentTableTemp))
		    		{
		    			allTableNames.add(depentTableTemp);
		    			partialDataSet.addTable(depentTableTemp);
		    		}
		    	}
		    	
		    }
		    
		    
		    
		    ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		    // The rows of every added table are read through the open connection at this point,
		    // while writing.
		    XmlDataSet.write(partialDataSet, bos, "UTF-8");
		    //转中文
			Pattern p = Pattern.compile("[\u4e00-\u9fbb\uff00-\uffef\u3000-\u303f]",Pattern.CASE_INSENSITIVE);  
			// Drops dbo. where it opens an attribute value, so name="dbo.ParamType" becomes
			// name="ParamType".
			String str=bos.toString("UTF-8").replace("\"dbo.", "\"");
			Matcher m=p.matcher(str);  
			
			while(m.find())
			{
				// Replaces each CJK or full-width character with a decimal character reference;
				// for example U+4E2D becomes "&#20013;". importDataTable undoes this step.
				str=str.replace(m.group(), getCharCode(m.group()));
			}

			return str;
        }
        catch(Exception e)
        {
        	log.error("导出表出错！！！",e);
        	// Any failure, including a failed connect that left connection null, gives null
        	// instead of partial XML.
        	return null;
        } 
        finally
        {
        	closeConnection();
        }
	}
	
	/**
	 * 
	 * @param str 原字符串
	 * @param newCharset 新编码
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public String changeCharset(String str, String newCharset)throws UnsupportedEncodingException{
		// Encodes with the platform default charset and decodes those bytes as newCharset; with a
		// UTF-8 default and ISO-8859-1, each Chinese character comes back as three Latin-1
		// characters. Null input returns null.
		if (str != null)
		  {
		    //用默认字符编码解码字符串。
		    byte[] bs = str.getBytes();
		    //用新的字符编码生成字符串
		    return new String(bs, newCharset);
		  }
					   return null;
	}
	
	
	/**
	 * 获取表的依赖表
	 * @param table 表名
	 * @return 表依赖的所有表名称
	 */
	public String[] getDepentTable(String table){
 
		try {
			// Reads the shared connection, so getConnection must already have run; if the search
			// fails, the table alone is returned and export or import still covers it.
			String[] depTableNames = TablesDependencyHelper.getDependentTables(connection,table);
	 		return depTableNames;
		} catch (SearchException e) {
 			log.error("获得表依赖的表出错！！！",e);
			return new String[]{table};

		}
		
	}
	
	/**
	 * 从内容导入表
	 * @param dbType 数据库类型
	 * @param url 数据库连接字符串
	 * @param userName 数据库用户名
	 * @param password 数据库密码
	 * @param tableNames 要导入的表
	 * @param input 导入文件内容
	 * @return
	 */
	public boolean importDataTable(DBType dbType,String url,String userName,String password,List<String> tableNames,String input){
		
		try{
			getConnection(dbType,url, userName, password);
			// Names are stored upper-cased so the filter below can match them against the
			// upper-cased table names from the XML.
			List<String> allTableNames=new ArrayList<String>();
			for(String tableName:tableNames)
			{
				String[] depentTables=getDepentTable(tableName);
				for(String depentTable:depentTables)
				{
					if(!allTableNames.contains(depentTable))
					{
						allTableNames.add(depentTable.toUpperCase());
					}
				}
				
			}
			
			List<String> removeTables=new ArrayList<String>();
			
			// The lazy group makes each match end at the first closing marker, so one match never
			// spans two values.
			Pattern p = Pattern.compile("<value><!\\[CDATA\\[(.*?)\\]\\]></value>",Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
			// Removes any dbo. at the start of an attribute value, as the export does, and trims
			// surrounding whitespace.
			input=input.replace("\"dbo.", "\"").trim();
			String tempInput=input;
			Matcher m=p.matcher(input);
			while(m.find())
			{
				// Each run of five-digit references is closed out of the CDATA and reopened after
				// it, so the parser decodes them: <value><![CDATA[a&#20013;b]]></value> becomes
				// <value><![CDATA[a]]>&#20013;<![CDATA[b]]></value>.
				Pattern subp = Pattern.compile("(&#\\d{5};)+",Pattern.CASE_INSENSITIVE);
                String subtest=m.group();
 				Matcher subm=subp.matcher(subtest);
				subtest=subm.replaceAll("]]>$0<![CDATA[");
				
				 
				// Edits go to a copy so the matcher keeps scanning the unchanged input; replace
				// rewrites every identical value at once.
				tempInput=tempInput.replace(m.group(),subtest);
			}
			
 			
			// Collapses doubled CDATA end and start markers, repeating until none remain.
			while (tempInput.contains("]]>]]>")) {
				tempInput=tempInput.replace("]]>]]>","]]>");
			} 
			while (tempInput.contains("<![CDATA[<![CDATA[")) {
				tempInput=tempInput.replace("<![CDATA[<![CDATA[","<![CDATA[");
			} 
 	
			CachedDataSet dataSet =new XmlDataSet(new StringReader(tempInput));
			
			
			ITable[] tables = dataSet.getTables();
			for (ITable table : tables) { 
				
				// Tables in the XML that are neither requested nor dependents are excluded by
				// name, compared upper-cased.
				if(!allTableNames.contains(table.getTableMetaData().getTableName().toUpperCase()))
				{
					removeTables.add(table.getTableMetaData().getTableName());

				}

			}
			
			ExcludeTableFilter removeFilter = new ExcludeTableFilter();
			for(String table : removeTables)
			{ 
				
				removeFilter.excludeTable(table);
 			}
			// REFRESH updates rows whose primary keys already exist and inserts the rest; the
			// transaction wrapper commits all tables together.
			TransactionOperation op = new TransactionOperation(
					DatabaseOperation.REFRESH);
			op.execute(connection, new FilteredDataSet(removeFilter, dataSet)); 
		}catch(Exception e){
			log.error("导入表出错！！！",e);
			return false;
		}finally{
			closeConnection();
		}
		
		// True only when parsing and the refresh finished without an exception.
		return true;
	}
	
	
	
	public String getException()
    {
        return ExceptionStr.toString();
    }

    /**
     * Reports only succFlag; connect failures set connFlag instead and leave this unchanged.
     */
    public boolean exceptionExists()
    {
        return !succFlag;
    }

    public void exceptionReset()
    {
        ExceptionStr.delete(0, ExceptionStr.length());
    }

    public void flagReset()
    {
  	  succFlag = true;
    }
    public void flagFalse()
    {
  	  succFlag = false;
    }
    
    
    public boolean operSucc()
    {
      return succFlag;
    }
    /**
     * Closes the JDBC connection that the last getConnection opened, if any.
     */
    private void closeConnection()
    {
        try
        {
            // Null only before the first connect; an already closed connection is closed again on
            // a later call, which JDBC treats as a no-op.
            if (jdbcConnection != null)
            {
                jdbcConnection.close();
            }
        }
        catch (Exception e)
        {
            log.error("closeConnection出错！！！",e);
        }
    }

    /**
     * Errors are recorded in ExceptionStr and connFlag, not thrown; a failed connect leaves
     * connection null, so the caller's next DbUnit call fails. The previous connection is closed
     * first, and exportDataTable and importDataTable close theirs when they end.
     */
    public void getConnection(DBType dbType,String url,String userName,String password)
    {
         try
        {
         	// A new builder per call means it holds only this connect's errors.
         	ExceptionStr=new StringBuilder();
         	// Cleared before the close, so a failed connect never leaves the old wrapper over a
         	// closed JDBC connection.
         	connection = null;
         	closeConnection();
         	
            // 加载驱动程式 
        	String driverClassName=dbType==DBType.SQLServer?Constant.DRIVER_SQLSERVER:Constant.DRIVER_ORACLE;
            // Any type other than SQLServer selects the Oracle driver constant.
            driverClass = (Class.forName(driverClassName));
            
            // 创建连接
            jdbcConnection = DriverManager.getConnection(url,userName, password);
            if(dbType==DBType.SQLServer)
			{
            	// No schema is given, so under the qualified-names feature table names carry their
            	// schema, such as dbo.
            	connection = new DatabaseConnection( jdbcConnection);
			}
			else 
			{
				// Oracle stores unquoted names in upper case, so the upper-cased user name is
				// passed as the schema that DbUnit reads tables from.
				connection = new DatabaseConnection( jdbcConnection,userName.toUpperCase());
			}
 
            
            
        }
        catch (ClassNotFoundException cfe)
        {
            ExceptionStr.append("ClassNotFoundException:\n");
            ExceptionStr.append(cfe.getMessage());
            ExceptionStr.append("\n");
            
            connFlag = false;
        }
        catch (Exception e)
        {
            ExceptionStr.append("Exception:\n");
            ExceptionStr.append(e.getMessage());
            ExceptionStr.append("\n");

            connFlag = false;
            log.error("getConnection出错！！！",e);
        }
    }

    /**
     * 获取导出文件中的表名
     * @param info
     * @return
     */
    public List<String> getImportInfo(String info){
    	try {
			List<String> tableNames=new ArrayList<String>();
		 
			// Parses the whole exported XML and returns its table names upper-cased in document
			// order, or null if the text is not a DbUnit XML data set.
			CachedDataSet dataSet = new XmlDataSet(new StringReader(info));
			ITable[] tables = dataSet.getTables();
			for (ITable table : tables) {
				 
				tableNames.add(table.getTableMetaData().getTableName().toUpperCase());
			}
			return tableNames;
		} catch (Exception e) {
			log.error("获取导出文件中的表出错！！！",e);
			return null;
		}
    	
    }
    
    /**
	 * 将一个中文字符串转换为Unicode编码
	 * @param text
	 * @return
	 */
	private String getCharCode(String text) {
		String result = "";
			for (int i = 0; i < text.length(); i++) {
				// Works per UTF-16 unit: 中文 gives &#20013;&#25991;, and a character outside the
				// BMP gives two references, one per surrogate.
				result += "&#" + (int)text.charAt(i) + ";";
			}
		return result;
	}
	
	/**
	 * 将Unicode编码换为中文字符串转
	 * @param text
	 * @return
	 */
	private String fromCharCode(String text) {
		// Strips &# and splits on ;, so &#20013;&#25991; gives 20013 and 25991 (split drops the
		// trailing empty piece) and then 中文; a non-numeric piece throws NumberFormatException.
		text = text.replace("&#", "");
		String[] charcodes = text.split(";");
		String result = "";
		for (String item : charcodes){
			result += (char)Integer.parseInt(item);
		}
		return result;
	}
      
    /**
     * Chooses the driver and the schema handling in getConnection.
     */
    public enum DBType {
		/**
		 * ORACLE
		 */
		Oracle, 
		/**
		 * SQL Server
		 */
		SQLServer;
    }
}
