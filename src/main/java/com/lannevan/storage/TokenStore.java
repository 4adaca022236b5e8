/*
 * Keeps a list of Token records in a serialized file next to the log file, and loads the shared
 * instance from that file on first use. Each lookup rereads the file before scanning, so it
 * answers from disk rather than from earlier in-memory changes. add and replace change the list
 * and rewrite the whole file. Instance methods are synchronized, and load and save also take the
 * read and write halves of this instance's ReentrantReadWriteLock. Deserialization accepts only
 * classes that pass isStoredClass, and no proxy classes.
 */
package com.lannevan.storage;

import com.jalnoren.app.App;
import com.lannevan.config.Config;
import com.lannevan.token.Token;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TokenStore {
	private static final String tokenFile = App.get().getFilesDir().getPath() +
			"/examplesdk/vcop" + "/" + Config.tokenFile + "/vcoptoken.log";
	private static TokenStore instance = null;
	/**
	 * Null until the first load; after that, load and save keep it non-null.
	 */
	private List<Token> tokens = null;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

	public synchronized static TokenStore getInstance(){
		if(instance == null){
			instance = new TokenStore();
			instance.load();
		}
		return instance;
	}
	/**
	 * Reloads, then reports whether any token's key exactly equals the argument.
	 */
	public synchronized boolean contains(String key){
		load();
		if(tokens == null){
			return false;
		}
		for(Token entry : tokens){
			if(entry.getKey().compareTo(key) == 0){
				return true;
			}
		}
		return false;
	}
	public synchronized Token findByKey(String key){
		load();
		if(tokens == null){
			return null;
		}
		for(Token entry : tokens){
			if(entry.getKey().compareTo(key) == 0){
				return entry;
			}
		}
		return null;
	}
	/**
	 * Matches only a token whose key, dt and extra all equal the arguments.
	 */
	public synchronized Token findExact(String key, String dt, String extra){
		load();
		if(tokens == null){
			return null;
		}
		for(Token entry : tokens){
			if(entry.getKey().compareTo(key) == 0 &&
					entry.getDt().compareTo(dt) == 0 &&
					entry.getExtra().compareTo(extra) == 0){
				return entry;
			}
		}
		return null;
	}
	/**
	 * findByKey rereads the file, so the token is added to, or replaced in, the list as it is on
	 * disk before saving. A token with an existing key replaces that token instead of being added
	 * a second time.
	 */
	public synchronized void add(Token token){
		if(token == null){
			return;
		}
		if(tokens == null){
			return;
		}
		if(findByKey(token.getKey()) != null){
			replace(token, token.getKey());
		}else{
			tokens.add(token);
			save();
		}
	}
	/**
	 * Removes the first token with the given key and appends the new one at the end, so the
	 * replaced token changes position. If no token has the key, nothing changes and nothing is
	 * saved. Unlike the lookups, it doesn't reload first.
	 */
	public synchronized void replace(Token token, String key){
		if(tokens == null){
			return;
		}
		if(token == null){
			return;
		}
		if(key == null || key.isEmpty()){
			return;
		}
		Token tokenToRemove = null;
		for(Token entry : tokens){
			if(entry.getKey().compareTo(key) == 0){
				tokenToRemove = entry;
				break;
			}
		}
		if(tokenToRemove != null){
			tokens.remove(tokenToRemove);
			tokens.add(token);
			save();
		}
	}
	/**
	 * Replaces the list with the one read from the file. A missing or unreadable file keeps the
	 * previous list, or an empty one when there was none.
	 */
	@SuppressWarnings("unchecked")
	private void load(){
		lock.readLock().lock();
		ObjectInputStream is = null;
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(tokenFile);
			is = new ObjectInputStream(fileStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isStoredClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in token file");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in token file");
				}
			};
			tokens = (List<Token>)is.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally{
			if(tokens == null){
				tokens = new ArrayList<Token>();
			}
			if(is != null){
	            try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if(fileStream != null){
	            try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Released in finally so that a failed read doesn't leave the read lock held.
			lock.readLock().unlock();
		}
	}

	/**
	 * Uses the same allow-list as the log store's, with Token's package as the extra allowed
	 * package.
	 */
	private static boolean isStoredClass(String name){
		if(name.startsWith("[L") && name.endsWith(";")){
			return isStoredClass(name.substring(2, name.length() - 1));
		}
		if(name.length() == 2 && name.charAt(0) == '['){
			return true;
		}
		if(name.equals(ArrayList.class.getName())){
			return true;
		}
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		String tokenName = Token.class.getName();
		String tokenPkg = tokenName.lastIndexOf('.') < 0 ? "" : tokenName.substring(0, tokenName.lastIndexOf('.'));
		return pkg.equals("java.lang") || pkg.equals(tokenPkg);
	}

	/**
	 * Overwrites the file with the whole list while holding the write lock. A null list is reset
	 * to empty and nothing is written, and write errors are only printed.
	 */
	private void save(){
		if(tokens == null){
			tokens = new ArrayList<Token>();
			return;
		}
		lock.writeLock().lock();
		{
            File file = new File(tokenFile);
            if(!file.exists()){
            	File dir = file.getParentFile();
            	if(dir != null && !dir.exists()){
            		dir.mkdirs();
            	}
            }
		}
		ObjectOutputStream os = null;
		try{
			os = new ObjectOutputStream(new FileOutputStream(tokenFile));
			os.writeObject(tokens);
		} catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
			if(os != null){
                try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			lock.writeLock().unlock();
		}
	}

}
