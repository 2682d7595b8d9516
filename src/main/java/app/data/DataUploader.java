/*
 * A background thread that gathers pending records from the local store, writes them as one XML
 * document, Base64-encodes that into a URL-encoded form body and posts it to the configured upload
 * endpoint. The JSON reply holds a result code for each record, keyed by its sequence number, and
 * each record the server accepted is then marked as sent. run does all of this in order: build,
 * send, read the whole reply, then apply the results. Exceptions are printed or swallowed and not
 * rethrown, so a failed upload leaves its records pending.
 */
package app.data;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import format.DateFormatter;
import prefs.PrefStore;
import urls.UrlBuilder;
import encoding.UrlEncoder;
import app.member.AppConfig;

import app.model.Casino;
import database.DragonTableRecord;
import app.model.RoundStats;
import app.game.GameRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUploader extends Thread
{
	
	/**
	 * The DAO singleton supplies the pending records and records which ones the server accepted.
	 */
	public DragonTigerDao database;
	
	
	public DataUploader()
	{
		this.database = DragonTigerDao.getInstance();
	}
	
	
	@Override
	public void run()
	{
		// When upload is not allowed, the thread ends without touching the database or the
		// network.
		if(!DateFormatter.isUploadAllowed())
		{
			return;
		}
		
		String url = UrlBuilder.buildUrl(new StringBuilder(), AppConfig.baseUrl, "/upload");
		
		
		// Declared outside the try so that the finally block can close it whichever step fails.
		OutputStream writer = null;
		
		try
		{
			String email = PrefStore.getString("email", null);
			// Without a non-blank stored email, nothing is built or sent.
			if(email == null || email.trim().length() == 0) return;
	
				
			
			StringBuilder sb = new StringBuilder();
			sb.append("<com.galnerex.casino.pojo.DragonDataList> \n");
			
			sb.append("<dragonMember>");
			sb.append("<email>");
			sb.append(escapeXml(email));
			sb.append("</email>");
			sb.append("</dragonMember>");
			
			List<Casino> newCasinos = this.database.listPendingCasinos();
			
			// Each section is written only when its list is non-empty, so an empty list leaves no
			// wrapper element in the document.
			if(newCasinos.size() > 0)
			{
				sb.append("<casinos>");
				
				for(Casino casino : newCasinos)
				{
					sb.append("<com.galnerex.casino.pojo.Casino>");
					sb.append("<casinoSeq>");
					sb.append(casino.casinoSeq);
					sb.append("</casinoSeq>");
					sb.append("<locationSeq>");
					sb.append(casino.locationSeq);
					sb.append("</locationSeq>");
					sb.append("<name>");
					sb.append(escapeXml(casino.name));
					sb.append("</name>");
					sb.append("<valueInputDate>");
					sb.append(casino.valueInputDate);
					sb.append("</valueInputDate>");
					
					// A null setting is left out, not written as text.
					if(casino.baccaratSetting != null)
					{
						sb.append("<baccaratSetting>");
						sb.append(casino.baccaratSetting);
						sb.append("</baccaratSetting>");
					}
					
					sb.append("</com.galnerex.casino.pojo.Casino>");
				}
				
				sb.append("</casinos>");
			}
			
			List<DragonTableRecord> newTables = this.database.listPendingTables();
			if(newTables.size() > 0)
			{
				sb.append("<dragonTables>");
				
				for(DragonTableRecord table : newTables)
				{
					sb.append("<com.galnerex.casino.pojo.DragonTable>");
					sb.append("<tableSeq>");
					sb.append(table.tableSeq);
					sb.append("</tableSeq>");
					sb.append("<name>");
					sb.append(escapeXml(table.name));
					sb.append("</name>");
					sb.append("<valueInputDate>");
					sb.append(table.valueInputDate);
					sb.append("</valueInputDate>");
						
					// A table's casino is referenced here only by location and name.
					sb.append("<casino>");
					sb.append("<locationSeq>");
					sb.append(table.casino.locationSeq);
					sb.append("</locationSeq>");
					sb.append("<name>");
					sb.append(escapeXml(table.casino.name));
					sb.append("</name>");
					sb.append("</casino>");
					
					sb.append("</com.galnerex.casino.pojo.DragonTable>");
				}
				
				sb.append("</dragonTables>");
			}
			
			List<GameRecord> newGames = database.listPendingGames();
			if(newGames.size() > 0)
			{
				sb.append("<dragonTableGames>");
				
				for(GameRecord game : newGames)
				{
					sb.append("<com.galnerex.casino.pojo.DragonTableGame>");
					sb.append("<tableGameSeq>");
					sb.append(game.tableGameSeq);
					sb.append("</tableGameSeq>");
					sb.append("<startTime>");
					sb.append(game.startTime);
					sb.append("</startTime>");
					
					sb.append("<dragonTable>");
					sb.append("<name>");
					sb.append(escapeXml(game.dragonTable.name));
					sb.append("</name>");
					
					sb.append("<casino>");
					sb.append("<locationSeq>");
					sb.append(game.dragonTable.casino.locationSeq);
					sb.append("</locationSeq>");
					sb.append("<name>");
					sb.append(escapeXml(game.dragonTable.casino.name));
					sb.append("</name>");
					sb.append("</casino>");
					sb.append("</dragonTable>");
					
					sb.append("</com.galnerex.casino.pojo.DragonTableGame>");
				}
				
				sb.append("</dragonTableGames>");
			}
			
			List<RoundStats> newResults = database.listRecentNumbers(200);
			if(newResults.size() > 0)
			{
				sb.append("<dragonTableNumbers>");
				
				
				for(RoundStats result : newResults)
				{
					sb.append("<com.galnerex.casino.pojo.DragonTableNumber>");
					sb.append("<tableNumberSeq>");
					sb.append(result.tableNumberSeq);
					sb.append("</tableNumberSeq>");
					sb.append("<value>");
					sb.append(result.value);
					sb.append("</value>");
					sb.append("<valueInputDate>");
					sb.append(result.valueInputDate);
					sb.append("</valueInputDate>");
					
					sb.append("<dragonTableGame>");
					sb.append("<startTime>");
					sb.append(result.dragonTableGame.startTime);
					sb.append("</startTime>");
					
					sb.append("<dragonTable>");
					sb.append("<name>");
					sb.append(escapeXml(result.dragonTableGame.dragonTable.name));
					sb.append("</name>");
					
					sb.append("<casino>");
					sb.append("<locationSeq>");
					sb.append(result.dragonTableGame.dragonTable.casino.locationSeq);
					sb.append("</locationSeq>");
					sb.append("<name>");
					sb.append(escapeXml(result.dragonTableGame.dragonTable.casino.name));
					sb.append("</name>");
					sb.append("</casino>");
					sb.append("</dragonTable>");
					
					
					sb.append("</dragonTableGame>");
					
					sb.append("</com.galnerex.casino.pojo.DragonTableNumber>");
				}
				
				sb.append("</dragonTableNumbers>");
			}
			
			
			sb.append("</com.galnerex.casino.pojo.DragonDataList>");
			
			
			// The request is sent only when there are round results; pending casinos, tables or
			// games alone do not trigger an upload, and they stay pending.
			if(newResults.size() == 0) return;
			
			// The XML becomes UTF-8 bytes, then Base64 without line breaks, then is URL-encoded,
			// because Base64 output can contain + and =, which form decoding would otherwise
			// misread.
			String postData = "code=" + AppConfig.code + "&message=" + UrlEncoder.encode(Base64.encodeToString(sb.toString().getBytes("UTF-8"), Base64.NO_WRAP));
			URL httpURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)  httpURL.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			
			
			writer = connection.getOutputStream();
			writer.write(postData.getBytes());
			

			// Opening the input stream after writing the body sends the POST and waits for the
			// reply.
			InputStream istream = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
	        String response = "";
	        String line;
	        
			// Lines are joined without separators, which leaves the JSON's meaning unchanged
			// because line breaks between tokens are only whitespace.
			while((line = reader.readLine()) != null)
			{
				response += line;
			}
			reader.close();
			connection.disconnect();
			
			// Failures while handling the server's reply are ignored silently.
			try
			{
				JSONObject json = new JSONObject(response);
				int resultCode = json.getInt("resultCode");
				// A resultCode of zero or less rejects the whole batch, so no record is marked
				// sent.
				if(resultCode <= 0) return; 

				// Each step needs its key in the reply; a missing key throws JSONException, which
				// skips the remaining steps and leaves those groups pending.
				this.applyCasinoResults(newCasinos, json.getJSONObject("casinos"));
				this.applyTableResults(newTables, json.getJSONObject("tables"));
				this.applyTableGameResults(newGames, json.getJSONObject("tableGames"));
				this.applyTableNumberResults(newResults, json.getJSONObject("tableNumbers"));
			}
			catch(Exception intex)
			{
				
			}
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Closing the request stream is tried whatever happened above, and a failure to close
			// is ignored.
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch(IOException e)
				{
					
				}
			}
		}
	}
	
	// Escapes text so that it cannot break the XML document.
	private static String escapeXml(Object value)
	{
		// "&" must be replaced first; otherwise the "&" in "&lt;" would be escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c". A null value is written as "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Marks each sent casino whose casinoSeq key in the reply maps to a positive code; a missing
	 * or non-integer entry throws JSONException, which skips only that casino.
	 */
	public final void applyCasinoResults(List<Casino> sentCasinos, JSONObject results)
	{
		if(sentCasinos.size() > 0)
		{
			for(Casino casino : sentCasinos)
			{
				try
				{
					int resultCode = results.getInt(casino.casinoSeq.toString());
					if(resultCode > 0)
					{
						this.database.markCasinoSent(casino);
					}
				}
				catch(JSONException e)
				{
					
				}
				
			}
		}
	}
	
	/**
	 * Same rule per record as for casinos, keyed by tableSeq.
	 */
	public final void applyTableResults(List<DragonTableRecord> sentTables, JSONObject results)
	{
		if(sentTables.size() > 0)
		{
			for(DragonTableRecord table : sentTables)
			{
				try
				{

					int resultCode = results.getInt(table.tableSeq.toString());
					if(resultCode > 0)
					{

						this.database.markTableSent(table);
					}
				}
				catch(JSONException e)
				{
				}
			}
		}
	}
	
	/**
	 * Same rule, keyed by tableGameSeq; a game with no positive code stays pending for the next
	 * run.
	 */
	public final void applyTableGameResults(List<GameRecord> sentRecords, JSONObject upload)
	{
		if(sentRecords.size() > 0)
		{
			for(GameRecord game : sentRecords)
			{
				try
				{
					int resultCode = upload.getInt(game.tableGameSeq.toString());
					if(resultCode > 0)
					{
						
						this.database.markGameSent(game);
					}
				}
				catch(JSONException e)
				{
					
				}
				
			}
		}
	}
	
	/**
	 * Same rule, keyed by tableNumberSeq, for the round results that made the upload happen.
	 */
	public final void applyTableNumberResults(List<RoundStats> sentResults, JSONObject results)
	{
		if(sentResults.size() > 0)
		{
			for(RoundStats roundStats : sentResults)
			{
				try
				{
					int resultCode = results.getInt(roundStats.tableNumberSeq.toString());
					if(resultCode > 0)
					{
						this.database.markNumberSent(roundStats);
					}
				}
				catch(JSONException e)
				{
				
				}
			}
		}
	}
	

}
