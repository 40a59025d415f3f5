/*
 * Static HTTP client for the player service. Each method fills one URL template under the base URL
 * with String.format, opens an HttpURLConnection with its default GET, reads the whole body and
 * returns it decoded as UTF-8. Every failure is printed and swallowed, so callers get an empty
 * string rather than an exception, and the connection is disconnected in finally on every path.
 * The favorites and keep-alive calls are synchronized on the class, so those three never overlap,
 * while the others may run concurrently.
 */
package com.torrador.videoplayer.service_access_layer;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TulixClient {
	
	
	// The system property tulix.serviceBaseURL points the app at another server, such as the replacement in stubs/
	private static final String serviceBaseURL = System.getProperty("tulix.serviceBaseURL", "https://api.example/xml/player/api/android/");
	
	/**
	 * Templates are appended straight to the base URL and filled by String.format in argument
	 * order.
	 */
	private static final String loginRequestURL = serviceBaseURL+"operation=userLogin&loginToken=%s:%s&udid=%s";
	private static final String logoutRequestURL = serviceBaseURL+"operation=logoutUser&sid=%s";
	/**
	 * Both favorites templates take channelId before sid, which is the order their format calls
	 * pass.
	 */
	private static final String addToFavoritesRequestURL = serviceBaseURL+"operation=addChannelToUserFavorites&channelId=%s&sid=%s";
	private static final String removeFromFavoritesRequestURL = serviceBaseURL+"operation=removeChannelFromUserFavorites&channelId=%s&sid=%s";
	/**
	 * The channel list uses a script path with sid, not an operation parameter.
	 */
	private static final String getSubscribedChannelsRequestURL = serviceBaseURL+"getcategory.php?sid=%s";
	private static final String keepAliveRequestURL = serviceBaseURL+"operation=keepAlive&sid=%s";
	
	//Fetches the given URL as is; sessionId is not used
	public static String getDVRListForChannel(String sessionId, String urlString){
		
		InputStream in = null;
		String ret = "";
		HttpURLConnection httpConnection = null;
		try {
			URL url = new URL(urlString);
			httpConnection = (HttpURLConnection) url.openConnection();
			if(httpConnection != null){
				// 60000 ms bounds each blocking read. No connect timeout is set, so connecting
				// uses the connection's default.
				httpConnection.setReadTimeout(60000);

				// getInputStream sends the request and throws for HTTP statuses of 400 and up, so
				// error bodies are never returned.
				if (httpConnection.getInputStream() != null) {
					in = httpConnection.getInputStream();
					ByteArrayOutputStream writer = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len = 0;
					// Reads at most 1024 bytes per call until read returns -1; a 2500-byte body
					// might arrive as 1024, 1024 and 452.
					while ((len = in.read(buf)) != -1) {
						writer.write(buf, 0, len);
					}
					// The body is decoded as UTF-8 whatever charset the server declares, and ret
					// changes only after the whole body was read.
					ret = writer.toString("UTF-8");
					
				}

			}
		}catch (Exception e) {
            // A malformed URL, network failure, timeout or HTTP error status all end here with ret
            // still empty.
            e.printStackTrace();
        }
		
		finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		return ret;
		
	}

	public static String loginUser(String email, String password, String udid) {

		String ret = "";
		
		String loginRequest = String.format(loginRequestURL, Uri.encode(email), Uri.encode(password), udid);
		InputStream in = null;
		HttpURLConnection httpConnection = null;
		
		try {
			URL url = new URL(loginRequest);
			httpConnection = (HttpURLConnection) url.openConnection();
			if(httpConnection != null){
				//Set timeout to 1 minute
				httpConnection.setReadTimeout(60000);
				
				
				if (httpConnection.getInputStream() != null) {
					in = httpConnection.getInputStream();
					ByteArrayOutputStream writer = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = in.read(buf)) != -1) {
						writer.write(buf, 0, len);
					}
					ret = writer.toString("UTF-8");
					
				}

			}
		}catch (Exception e) {
            e.printStackTrace();
        }
		
		finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		Log.d("Login", ret);
		return ret;
	}
	
public static String logoutUser(String sessionId) {
		
		String ret = "";
		
		// A null sessionId formats as the text null, so the request is still sent.
		String logoutRequest = String.format(logoutRequestURL,sessionId);
		InputStream in = null;
		HttpURLConnection httpConnection = null;
		
		try {
			URL url = new URL(logoutRequest);
			httpConnection = (HttpURLConnection) url.openConnection();
			if(httpConnection != null){
				//Set timeout to 1 minute
				httpConnection.setReadTimeout(60000);
				
				
				if (httpConnection.getInputStream() != null) {
					in = httpConnection.getInputStream();
					ByteArrayOutputStream writer = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = in.read(buf)) != -1) {
						writer.write(buf, 0, len);
					}
					ret = writer.toString("UTF-8");
					
				}

			}
		}catch (Exception e) {
            e.printStackTrace();
        }
		
		finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		Log.d("Logout", ret);
		return ret;
	}

	/**
	 * Synchronized on TulixClient.class, the lock it shares with removeChannelFromFavorites and
	 * keepAliveUser, so a slow request holds the other two back.
	 */
	public synchronized static String addChannelToFavorites(String sessionId, String channelId) {
		
		 
		  String result = "";
		  HttpURLConnection httpConnection = null;
		  String URL_String = String.format(addToFavoritesRequestURL,channelId, sessionId);
		  try {                                                                          
		    URL url = new URL(URL_String);
		    httpConnection = (HttpURLConnection) url.openConnection();
		    if(httpConnection != null){
		        httpConnection.setReadTimeout(60000);
		        if (httpConnection.getInputStream() != null) {              
		          InputStream in = httpConnection.getInputStream();
		          ByteArrayOutputStream writer = new ByteArrayOutputStream(); 
		          byte[] buf = new byte[1024];
		          int len = 0;
		          // Without braces only the write is the loop body, so result is set once after
		          // end of stream.
		          while ((len = in.read(buf)) != -1)              
		             writer.write(buf, 0, len); 
		           result = writer.toString("UTF-8");        
		        }   
		    }                             
		  } catch(Exception e) {
		    e.printStackTrace();
		  }
		  finally {
		    if (httpConnection != null) {
		      httpConnection.disconnect();
		    }
		  }
		  return result; 
		}
	
	/**
	 * Same flow as adding, with the remove template and the same channelId-then-sid order.
	 */
	public synchronized static String removeChannelFromFavorites(String sessionId, String channelId) {
		
		 
		  String result = "";
		  HttpURLConnection httpConnection = null;
		  String URL_String = String.format(removeFromFavoritesRequestURL,channelId, sessionId);
		  try {                                                                          
		    URL url = new URL(URL_String);
		    httpConnection = (HttpURLConnection) url.openConnection();
		    if(httpConnection != null){
		        httpConnection.setReadTimeout(60000);
		        if (httpConnection.getInputStream() != null) {              
		          InputStream in = httpConnection.getInputStream();
		          ByteArrayOutputStream writer = new ByteArrayOutputStream(); 
		          byte[] buf = new byte[1024];
		          int len = 0;
		          while ((len = in.read(buf)) != -1)              
		             writer.write(buf, 0, len); 
		           result = writer.toString("UTF-8");        
		        }  
		    }                              
		  } catch(Exception e) {
		    e.printStackTrace();
		  }
		  finally {
		    if (httpConnection != null) {
		      httpConnection.disconnect();
		    }
		  }
		  return result; 
		}

public static String getUserChannels(String sessionId) {
		
		String ret = "";
		
		// No encoding is applied to sessionId; it is inserted as given.
		String channelsRequest = String.format(getSubscribedChannelsRequestURL, sessionId);
		System.out.println("request url : "+channelsRequest);
		InputStream in = null;
		HttpURLConnection httpConnection = null;
		
		try {
			URL url = new URL(channelsRequest);
			httpConnection = (HttpURLConnection) url.openConnection();
			if(httpConnection != null){
				// Here each read may block only 3000 ms, versus 60000 ms elsewhere, so a stalled
				// channel list returns an empty string after about 3 s.
				httpConnection.setReadTimeout(3000);
				
				
				if (httpConnection.getInputStream() != null) {
					in = httpConnection.getInputStream();
					ByteArrayOutputStream writer = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = in.read(buf)) != -1) {
						writer.write(buf, 0, len);
					}
					ret = writer.toString("UTF-8");
					
				}

			}
		}catch (Exception e) {
            e.printStackTrace();
        }
		
		finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		return ret;
	}

/**
 * Shares the class lock with the favorites calls. Since the 60000 ms timeout applies to each read,
 * a stalled keep-alive can delay those calls.
 */
public synchronized static String keepAliveUser(String sessionId) {
	
	 
	  String result = "";
	  HttpURLConnection httpConnection = null;
	  String URL_String = String.format(keepAliveRequestURL,sessionId);
	  
	  try {                                                                          
	    URL url = new URL(URL_String);
	    httpConnection = (HttpURLConnection) url.openConnection();
	    if(httpConnection != null){
	        httpConnection.setReadTimeout(60000);
	        if (httpConnection.getInputStream() != null) {              
	          InputStream in = httpConnection.getInputStream();
	          ByteArrayOutputStream writer = new ByteArrayOutputStream(); 
	          byte[] buf = new byte[1024];
	          int len = 0;
	          while ((len = in.read(buf)) != -1)              
	             writer.write(buf, 0, len); 
	           result = writer.toString("UTF-8");        
	        }  
	    }                              
	  } catch(Exception e) {
	    e.printStackTrace();
	  }
	  finally {
	    if (httpConnection != null) {
	      httpConnection.disconnect();
	    }
	  }
	  return result; 
	}


}
