/*
 * Defines custom Facebook requests that the engine queues and runs through a ShareFacebookObject:
 * feed posts by dialog or by Graph POST, app-request dialogs, friend picture lookup and download,
 * profile and friends lists, and like checks. Dialog and download requests override performRequest
 * and report their outcome through handleExternalRequestLoaded, handleExternalRequestCancelled or
 * handleExternalRequestFailed with the same request id. Data requests override requestDidLoad,
 * turn the Graph response map into a string of quoted pairs, and pass it to the superclass. The
 * picture lookup chains into a download request added to the same queue. The like check pages
 * through results by issuing a fresh checkLike under its own id.
 */
package com.lanmenix.RSEngine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * custom facebook requests
 * 
 */
public class RSEngineFacebookRequests {
	
	/**
	 * performRequest is overridden to show a feed dialog and never calls super, so the GET method
	 * and path given to super are not used by the shown code of this class.
	 */
	static public class RSFacebookPublishLinkViaDialogRequest extends ShareFacebookRequest {
		ShareFacebookFeed mFeed = null;
		
		RSFacebookPublishLinkViaDialogRequest (String _requestId, ShareFacebookFeed feed) {
			super (_requestId, "GET", "NA", null);
			mFeed = new ShareFacebookFeed(feed);
		}
		
		@Override
		public void performRequest(final Activity activity, final ShareFacebookObject fb) {
			final String _requestId = requestId;
			final Activity _activity = activity;
			// Turns the dialog result into exactly one callback. No error and no post_id means
			// cancelled, and service error 4201 also means cancelled. Any other error fails with
			// code -1 and the exception message.
			WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					if (error == null) {
			            // When the story is posted, echo the success
			            // and the post Id.
						boolean requestCancelled = false;
			            // A null bundle counts as cancelled here, unlike the app-request dialog
			            // below, where a null bundle counts as loaded.
			            if (values == null || !values.containsKey("post_id")) {
			            	requestCancelled = true;
			            }

			            if (requestCancelled) {
			            	fb.handleExternalRequestCancelled(_requestId);
			            }
			            else {
			            	String postId = values.getString("post_id");
			            	fb.handleExternalRequestLoaded(_requestId, postId, null);
			            }
			        } 
			        else if (error instanceof FacebookOperationCanceledException) {
			            // User clicked the cancel button
			        	fb.handleExternalRequestCancelled(_requestId);
			        }
			        else if (error instanceof FacebookServiceException) {
			        	FacebookRequestError reqError = ((FacebookServiceException)error).getRequestError();
			        	if (reqError.getErrorCode() == 4201) {
			        		// User hit cancel button!
			        		fb.handleExternalRequestCancelled(_requestId);
			        	}
			        	else {
			        		// Generic, ex: network error
							fb.handleExternalRequestFailed(_requestId, new FacebookRequestError(-1, error.getMessage(), "PublishLinkViaDialog failed"));
			        	}
			        }
			        else {
			            // Generic, ex: network error
						fb.handleExternalRequestFailed(_requestId, new FacebookRequestError(-1, error.getMessage(), "PublishLinkViaDialog failed"));
			        }
				}
			};

			// The builder is created inside the sign-in callback, so the active session is read
			// after sign-in and not when performRequest is called.
			signInThen(activity, fb, new Runnable() {
				@Override
				public void run() {
					WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(_activity, Session.getActiveSession());
					if (mFeed.appName != null) {
						builder.setName(mFeed.appName);
					}
					// A caption is set only when a link is set. With a link and no caption, a
					// fixed default caption is used.
					if (mFeed.appLink != null) {
						builder.setLink(mFeed.appLink);
						if (mFeed.appLinkCaption != null) {
							builder.setCaption(mFeed.appLinkCaption);
						}
						else {
							builder.setCaption("by Lanmenix");
						}
					}
					if (mFeed.postDescription != null) {
						builder.setDescription(mFeed.postDescription);
					}
					if (mFeed.postImg != null) {
						builder.setPicture(mFeed.postImg);
					}
					WebDialog requestDialog = builder.build();
			        requestDialog.setOnCompleteListener(listener);
			        requestDialog.show();
				}
			});
		}
	}
	
	
	/**
	 * Posts the feed story straight to me/feed with a Graph POST. It first makes sure the session
	 * holds publish_actions.
	 */
	static public class RSFacebookPostFeedRequest extends ShareFacebookRequest {
		public RSFacebookPostFeedRequest (String requestId, ShareFacebookFeed feed) {
			// message + link + name + caption + photo
			super(requestId, "POST", "me/feed", null);
			
			Map<String, String> params = new HashMap<String, String>();
			// Unlike the dialog request, link, name and message are put in the map even when null,
			// and the caption is always the fixed default. Only the picture is optional.
			params.put("link", feed.appLink);
			params.put("name", feed.appName);
			params.put("caption", "by Lanmenix");
			params.put("message", feed.postDescription);
			if (feed.postImg != null) {
				params.put("picture", feed.postImg);
			}
			setRequestParameters (params);
		}
		
		/**
		 * Lets the callbacks below run the superclass's POST for this request directly, skipping
		 * the permission check in the override.
		 */
		public void performOriginalRequest (Activity activity, ShareFacebookObject fb) {
			super.performRequest(activity, fb);
		}
		
		@Override
		public void performRequest (final Activity activity, final ShareFacebookObject fb) {
			final RSFacebookPostFeedRequest request = this;
			// This runs once a session is open, after sign-in when none is.
			signInThen(activity, fb, new Runnable() {
				@Override
				public void run () {
					Session session = Session.getActiveSession();
					if (session != null) {
						List<String> permissions = session.getPermissions();
						// Without publish_actions this asks for the permission and posts once it
						// is granted; a refusal ends as a cancelled login.
						if (!permissions.contains("publish_actions")) {
							Session.NewPermissionsRequest newPermissionsRequest = new Session
								    .NewPermissionsRequest(activity, Arrays.asList("publish_actions"))
								    .setCallback(new Session.StatusCallback() {
								@Override
								public void call(Session session, SessionState state, Exception exception) {
									// Checks the session passed to the callback, so the post goes
									// ahead only if the grant really added publish_actions.
									if (session.getPermissions().contains("publish_actions"))
										request.performOriginalRequest(activity, fb);
									else
										request.requestDidCancelLogin(fb);
								}
							});
							session.requestNewPublishPermissions(newPermissionsRequest);
						}
						else {
							request.performOriginalRequest(activity, fb);
						}
					}
				}
			});
		}
	}
	
	
	/**
	 * Shows the app-request dialog to the given recipients with the given message and optional
	 * title. It reports loaded or cancelled without a result string.
	 */
	static public class RSFacebookSendRequestToUserDialogRequest extends ShareFacebookRequest {
		String message = null;
		String to = null;
		String filter = null;
		String title = null;
		
		RSFacebookSendRequestToUserDialogRequest (String _message, String _to, String _filter, String _title, String _requestId) {
			super (_requestId, "GET", "NA", null);
			message = _message;
			to = _to;
			filter = _filter;
			title = _title;
		}
		
		@Override
		public void performRequest (final Activity activity, final ShareFacebookObject fb) {
			final String _requestId = requestId;
			final Activity _activity = activity;
			WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					if (error == null) {
						boolean requestCancelled = false;
			            // Only a bundle that has neither request nor to[0] counts as cancelled. A
			            // null bundle with no error is reported as loaded.
			            if (values != null && (!values.containsKey("request") && !values.containsKey("to[0]"))) {
			            	requestCancelled = true;
			            }

			            if (requestCancelled) {
			            	fb.handleExternalRequestCancelled(_requestId);
			            }
			            else {
			            	fb.handleExternalRequestLoaded(_requestId, null, null);
			            }
			        } 
			        else if (error instanceof FacebookOperationCanceledException) {
			            // User clicked the cancel button
			        	fb.handleExternalRequestCancelled(_requestId);
			        }
			        else if (error instanceof FacebookServiceException) {
			        	FacebookRequestError reqError = ((FacebookServiceException)error).getRequestError();
			        	if (reqError.getErrorCode() == 4201) {
			        		// User hit cancel button!
			        		fb.handleExternalRequestCancelled(_requestId);
			        	}
			        	else {
			        		// Generic, ex: network error
							fb.handleExternalRequestFailed(_requestId, new FacebookRequestError(-1, error.getMessage(), "RequestToUserDialog failed"));
			        	}
			        }
			        else {
			            // Generic, ex: network error
						fb.handleExternalRequestFailed(_requestId, new FacebookRequestError(-1, error.getMessage(), "RequestToUserDialog failed"));
			        }
				}
			};

			// The dialog is shown once a session is open, after sign-in when none is.
			signInThen(activity, fb, new Runnable() {
				@Override
				public void run() {
					WebDialog.RequestsDialogBuilder builder = new WebDialog
					        .RequestsDialogBuilder(_activity, Session.getActiveSession());
					// Message and recipients are set even when null. The title is set only when
					// given.
					builder.setMessage(message);
					builder.setTo(to);
					if (title != null) {
						builder.setTitle(title);
					}
					WebDialog requestDialog = builder.build();
					requestDialog.setOnCompleteListener(listener);
					requestDialog.show();
				}
			});
		}
	}
	
	
	/**
	 * Downloads a picture URL to a local file and reports the caller's result string when the file
	 * is written.
	 */
	static public class RSFacebookDownloadFriendPictureRequest extends ShareFacebookRequest {
		String url = null;
		String path = null;
		String resultStr = null;
		
		RSFacebookDownloadFriendPictureRequest(String _urlToDownload, String _pathToSave, String _resultString, String _requestId) {
			super (_requestId, "GET", "NA", null);
			url = _urlToDownload;
			path = _pathToSave;
			resultStr = _resultString;
		}
		
		@Override
		public void performRequest (final Activity activity, final ShareFacebookObject fb) {
			final RSFacebookDownloadFriendPictureRequest request = this;
			// The AsyncTask is created and executed from the UI thread, as that class requires.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run () {
					try {
						// The download runs in the background, and onPostExecute reports the
						// outcome on the UI thread.
						new DownloadFriendPictureHttpRequest(requestId, fb).execute (url, path);
					}
					catch (Exception e) {
						// Only errors in starting the task land here; HTTP and file errors are
						// reported by onPostExecute.
						request.requestDidFailSilent(new FacebookRequestError(-1, "facebook", "failed to load picture"), fb);
					}
				}
			});
		}
		
		/**
		 * Inner, not static, so onPostExecute can read the outer request's resultStr. It is
		 * executed with the URL first and the target path second.
		 */
		class DownloadFriendPictureHttpRequest extends AsyncTask<String, Void, Boolean> {
			private final String requestId;
			private final ShareFacebookObject refFbo;
			
			public DownloadFriendPictureHttpRequest (String rid, ShareFacebookObject fbo) {
				requestId = rid;
				refFbo = fbo;
			}
			
			@Override
		    protected Boolean doInBackground(String... params) {
				// Both timeouts are 10 seconds. A stalled connect or read raises an IOException,
				// which ends the download with success false.
				BasicHttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 10000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 10000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient (httpParameters);
				boolean success = false;
				try {
					String uri = params[0];
					String pathToSave = params[1];
					HttpUriRequest request = new HttpGet (uri);
					HttpResponse response = httpclient.execute (request);
					
					// Retrieve a response from the image server
					StatusLine statusLine = response.getStatusLine();
					// Only status 200 writes the file. Any other status closes the body if there
					// is one and throws, so success stays false.
					if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
						// Create a local file and write to it
						File outputFile = new File(pathToSave);
						// Creates missing parent folders. pathToSave must contain a directory
						// part; a path without one fails the download.
						if (outputFile.getParentFile() == null)
							throw new IOException("no folder in " + pathToSave);
						outputFile.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(outputFile);
						try {
							response.getEntity().writeTo(out);
						} finally {
							// Closing in finally releases the file even when writeTo throws
							// partway. A partial file is then left on disk while success stays
							// false.
							out.close();
						}
						success = true;
					} else {
						// Close the connection; a status such as 204 has no body to close
						if (response.getEntity() != null)
							response.getEntity().getContent().close();
						throw new IOException(statusLine.getReasonPhrase());
					}
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				}
				// Reached after success or after any caught protocol or IO error, so the client's
				// connections are released in both cases.
				httpclient.getConnectionManager().shutdown();
				return success;
			}
			
			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
				// On success the result string given at construction is reported, not the URL or
				// the path.
				if (success) {
					refFbo.handleExternalRequestLoaded(requestId, resultStr, null);
				}
				else {
					refFbo.handleExternalRequestFailed(requestId, new FacebookRequestError(-1, "facebbok", "Failed to download friend's picture"));
				}
			}
		}
	}
	
	static public class RSFacebookGetFriendPictureRequest extends ShareFacebookRequest {
		String path = null;
		String resultStr = null;
		
		/**
		 * Asks the Graph API for the friend's picture URL and does not download it. For friend 42
		 * and path /x/p.jpg, the result string later reported is "42":"/x/p.jpg".
		 */
		RSFacebookGetFriendPictureRequest (String _friendId, String _path, int _width, int _height, String _requestId) {
			super (_requestId, "GET", _friendId + "/picture", null);
			// set parameters
			Bundle parameters = new Bundle();
			// Size is sent only when both dimensions are positive. For example, 100 by 0 sends no
			// size at all.
			if (_width > 0 && _height > 0) {
				parameters.putString("width", String.format("%d", _width));
				parameters.putString("height", String.format("%d", _height));
            }
            parameters.putString("redirect", "false"); // return the picture's url instead of redirecting to the picture
            
            setParameters(parameters);
            
            // set path
            path = _path;
            // set result string
            resultStr = String.format("\"%s\":\"%s\"", _friendId, _path);
		}
		
		@Override
        public void requestDidLoad(String result, ShareFacebookObject fb, Map<String, Object> data) {
			// The response holds a JSON object under data, and its url is handed to a new download
			// request. That request carries a copy of the original id, so the caller gets one
			// result under its own id.
			if (data instanceof Map == true) {
				Object propsObj = data.get("data");
				if (propsObj instanceof JSONObject == true) {
					JSONObject object = (JSONObject)propsObj;
					try {
						String url = object.getString("url");
						RSFacebookDownloadFriendPictureRequest newRequest = new RSFacebookDownloadFriendPictureRequest(
								url, path, resultStr, new String(requestId));
						
						// Renames this request's id so that the original id belongs only to the
						// queued download request.
						requestId = "dismissing-request:" + requestId;
						fb.addRequestToQueue(newRequest);
						return;
					} catch (JSONException e) {
					}
				}					
			}
			
			// Reached when there is no JSON object under data, or it has no url.
			super.requestDidFailSilent(new FacebookRequestError(-1, "facebook", "failed to save picture"), fb);
		}
	}
	
	/**
	 * Fetches the user's profile fields and passes them on as one colon-joined string of quoted
	 * values.
	 */
	static public class RSFacebookGetMyCredentialsRequest extends ShareFacebookRequest {
		
		RSFacebookGetMyCredentialsRequest (String _requestId) {
			super (_requestId, "GET", "me", null);
			// set parameters
			Bundle params = new Bundle();
			params.putString("fields", "id,name,birthday,age_range,gender");
			setParameters (params);
		}
		
        @Override
        public void requestDidLoad(String result, ShareFacebookObject fb, Map<String, Object> data) {
        	String credentialsString = "";
        	if (data instanceof Map == true) {
        		Map<String, Object> credentials = data;
        		// Builds "id":"token":"name":"gender":"age", for example
        		// "7":"abc":"Ann":"female":"30". A missing name gives an empty string, and a
        		// missing gender gives "?".
        		credentialsString = "\"" + credentials.get("id") + "\":\"" + fb.getAccessToken() + "\"";
        		
        		String name = "";
        		if (credentials.containsKey("name")) {
        			name = (String)credentials.get("name");
        		}
        		credentialsString += (":\"" + name + "\"");
        		
        		// gender
        		String gender = "?";
        		if (credentials.containsKey("gender")) {
        			String g = (String)credentials.get("gender");
        			gender = g.toLowerCase();
        		}
        		credentialsString += (":\"" + gender + "\"");
        		
        		// age
        		int age = -1;
        		if (credentials.containsKey("birthday") == true) {
        			// Birthday is parsed as MM/dd/yyyy. A birthday without a year fails to parse
        			// and leaves age at -1.
        			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        			Date date;
					try {
						date = format.parse((String)credentials.get("birthday"));
						System.out.println(date);
						age = getDiffYears (date, new Date());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
   			
        		}
        		
        		// not a lot of accuracy
        		if (age <= 0 && credentials.containsKey("age_range") == true) {
        			// Falls back to the lower bound of age_range when birthday is missing, fails
        			// to parse, or gives zero or less. A failed cast or a missing min leaves age
        			// at -1.
        			try {
        				JSONObject ageRange = (JSONObject)credentials.get("age_range");
        				age = ageRange.getInt("min");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
        		}
        		
        		credentialsString += (":\"" + age + "\"");
        	}

            // When data is null, the empty string is passed on.
            super.requestDidLoad(credentialsString, fb, data); // next request
        }
    }
	
	/**
	 * Turns the me/friends list into a comma-joined string of id and name pairs.
	 */
	static public class RSFacebookGetFriendsRequest extends ShareFacebookRequest {
        RSFacebookGetFriendsRequest (String _requestId) {
			super (_requestId, "GET", "me/friends", null);
		}
		
		@Override
        public void requestDidLoad(String result, ShareFacebookObject fb, Map<String, Object> data) {
        	String friendsListString = "";
        	if (data != null) {
        		Object dataObj = data.get("data");
        		if (dataObj instanceof JSONArray == true) {
        			// convert result string to friend's ids
            		JSONArray friends = (JSONArray)dataObj;
            		for (int i = 0; i < friends.length(); ++i) {
            			try {
            				Object friendObj = friends.get(i);
            				if (friendObj instanceof JSONObject == true) {
            					JSONObject friendInfo = (JSONObject)friendObj;
            					// Each friend becomes "id":"name", joined by commas, for example
            					// "1":"Ann","2":"Bo". An entry without an id or a name is skipped.
            					String friend = "\"" + friendInfo.getString("id") + "\":\"" + friendInfo.getString("name") + "\"";
            					if (friendsListString.length() > 0) {
            						friendsListString += ",";
            					}
            					friendsListString += friend;
            				}
            			}
            			catch (JSONException e) {                          	
            			}
            		}
        		}
        	}

            super.requestDidLoad(friendsListString, fb, data); // next request
        }
	}
	
	/**
	 * Searches the user's likes for one object id, following cursor paging until a match is found
	 * or the pages run out.
	 */
	static public class RSFacebookCheckLikeRequest extends ShareFacebookRequest {
        String likeObject;
        
		RSFacebookCheckLikeRequest(String _likeObject, String _requestId, Map<String, String> _requestParams) {
			super (_requestId, "GET", "me/likes", _requestParams);
			likeObject = _likeObject;
		}
		
		@Override
        public void requestDidLoad(String result, ShareFacebookObject fb, Map<String, Object> data) {
        	if (data != null) {
        		Object dataObj = data.get("data");
        		if (dataObj instanceof JSONArray == true) {
            		JSONArray likes = (JSONArray)dataObj;
            		for (int i = 0; i < likes.length(); ++i) {
            			try {
            				Object likeObj = likes.get(i);
            				if (likeObj instanceof JSONObject == true) {
            					JSONObject like = (JSONObject)likeObj;
            					// Ids are compared ignoring case. The first match reports the like
            					// object id as the result.
            					if (like.getString("id").equalsIgnoreCase(likeObject)) {
                                    super.requestDidLoad(likeObject, fb, data); // next request
                                    return;
            					}
            				}
            			}
            			catch (JSONException e) {                          	
            			}
            		}
        		}
        		// check next if any
        		Object pagingObj = data.get("paging");
        		// With no match on this page, a non-empty next link and after cursor start a new
        		// checkLike for 25 items after the cursor, under the same request id. This request
        		// then returns without reporting.
        		if (pagingObj instanceof JSONObject == true) {
        			try {
        				String linkNext = ((JSONObject)pagingObj).getString("next");
        				if (!linkNext.isEmpty()) {
        					Object cursorsObj = ((JSONObject)pagingObj).get("cursors");
        					if (cursorsObj instanceof JSONObject == true) {
                      			String after = ((JSONObject)cursorsObj).getString("after");
                       			if (!after.isEmpty()) {
                       				Map<String, String> _requestParams = new HashMap<String, String>();
                       				_requestParams.put("limit", "25");
                       				_requestParams.put("after", after);
                       				NativeInterface.getFacebook().checkLike(likeObject, requestId, _requestParams);
                   					return;
                       			}
        					}
        				}
        			}
        			catch (JSONException e) {                          	
        			}
        		}
        	}

            // Reached when no match was found and there is no usable next page, or when data is
            // null. It is reported as a cancelled login.
            super.requestDidCancelLogin (fb);
        }
	}
	
	/**
	 * Opens the object's mobile web page in a WebDialog so the user can like it. Any close without
	 * an error is reported as loaded.
	 */
	static public class RSFacebookLikeDialogRequest extends ShareFacebookRequest {
        String likeObject;
        
        RSFacebookLikeDialogRequest(String _likeObject, String _requestId) {
			super (_requestId, "GET", "NA", null);
			likeObject = _likeObject;
		}
        
        @Override
        public void performRequest (final Activity activity, final ShareFacebookObject fb) {
        	final String urlString = "http://touch.facebook.com/" + likeObject;
			final String _requestId = requestId;
			final Activity _activity = activity;
			WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					if (error == null) {
						// hm.. assume like here!!!
						fb.handleExternalRequestLoaded(_requestId, null, null);
			        } 
			        else if (error instanceof FacebookOperationCanceledException) {
			            // User clicked the cancel button
			        	fb.handleExternalRequestCancelled(_requestId);
			        }
			        else {
			            // Generic, ex: network error
						fb.handleExternalRequestFailed(_requestId, new FacebookRequestError(-1, error.getMessage(), "Like via dialog failed"));
			        }
				}
			};

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebDialog likeDialog = new WebDialog(_activity, urlString);
			        likeDialog.setOnCompleteListener(listener);
			        likeDialog.show();
				}
			});
        }
	}
	
	/**
	 * Counts whole years from first to last, minus one when last's month and day fall before
	 * first's. For example, 1990-05-20 to 2020-05-19 gives 29, and to 2020-05-20 gives 30.
	 */
	public static int getDiffYears(Date first, Date last) {
	    Calendar a = Calendar.getInstance();
	    a.setTime(first);
	    Calendar b = Calendar.getInstance();
	    b.setTime(last);
	    int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
	    if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) || 
	        (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
	        diff--;
	    }
	    return diff;
	}
}
