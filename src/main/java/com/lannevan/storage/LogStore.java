/*
 * Keeps a single in-memory list of LogEntry records and mirrors it to one serialized file in the
 * app's files directory. getInstance creates the shared instance and reads the file once.
 * getEntries and aggregate reread the file before answering, while the lookup methods scan only
 * the in-memory list. Each mutating method changes the list and then rewrites the whole file
 * through save. Reading goes through an ObjectInputStream that resolves only classes passing
 * isStoredClass and rejects proxy classes, so a file naming any other class fails to load.
 */
package com.lannevan.storage;

import com.jalnoren.app.App;
import com.lannevan.config.Config;
import com.cloud.storage.client.sdk.upload.LogEntry;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogStore {
    /**
     * Evaluated once, when the class is initialised, from App.get()'s files directory; it sits in
     * the same directory as TokenStore's file, under a different name.
     */
    private static final String logFile = App.get().getFilesDir().getPath() +
            "/examplesdk/vcop" + "/" + Config.tokenFile + "/vcop.log";
    private static LogStore instance = null;
    /**
     * load and save both put an empty list back whenever this would be null, so the methods that
     * run after them see a list.
     */
    private List<LogEntry> entries = new ArrayList<LogEntry>();

    private LogStore() {
    }

    /**
     * Creates the shared store and fills it from the file only on the first call; locking on the
     * class stops two callers from creating two instances.
     */
    public synchronized static LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
            instance.load();
        }
        return instance;
    }

    /**
     * Rereads the file first, so the result reflects what is on disk. It returns a new list, so
     * callers can't change the stored one, but the LogEntry objects inside are the store's own.
     */
    public synchronized List<LogEntry> getEntries() {
        load();
        return new ArrayList<LogEntry>(entries);
    }

    /**
     * Writes the whole list over the file, replacing its previous content; a null list is reset to
     * empty and nothing is written. Write errors are only printed, so the in-memory list can run
     * ahead of the file.
     */
    private void save() {
        if (entries == null) {
            entries = new ArrayList<LogEntry>();
            return;
        }
        {
            File file = new File(logFile);
            // Parent directories are created only when the file is missing; the result of mkdirs
            // isn't checked, so a failure shows up as the FileNotFoundException below.
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(logFile));
            os.writeObject(entries);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the FileOutputStream it wraps.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the in-memory list with the one read from the file. A missing file or an unreadable
     * stream header leaves the current list as it was. Once the header is read, the list is
     * cleared first, so a failed readObject leaves it empty, and a null result becomes an empty
     * list in the finally block.
     */
    private void load() {
        ObjectInputStream is = null;
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(logFile);
            is = new ObjectInputStream(fileStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Each class named in the stream is checked by name before it is loaded; a
                    // refused one fails the read with InvalidClassException, which the IOException
                    // handler below catches.
                    if (!isStoredClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in log file");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Proxy classes are never accepted, whatever interfaces they name.
                    throw new InvalidClassException("Unexpected proxy class in log file");
                }
            };
            if (entries != null) {
                entries.clear();
            }
            // The cast is unchecked: nothing here verifies the element type beyond the class names
            // that resolveClass accepted.
            entries = (List<LogEntry>) is.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (entries == null) {
                entries = new ArrayList<LogEntry>();
            }
            // Closing the ObjectInputStream closes the file stream it wraps; the file stream is
            // closed directly only when the ObjectInputStream was never built.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decides by binary class name whether deserialization may load a class. An object-array name
     * such as "[Ljava.lang.String;" is unwrapped to "java.lang.String" and checked again, and it
     * passes because java.lang is allowed. Two-character names like "[I" are primitive arrays and
     * pass. ArrayList passes by exact name. Anything else passes only when its package is
     * java.lang or LogEntry's package, so "java.util.HashMap" is refused.
     */
    private static boolean isStoredClass(String name) {
        if (name.startsWith("[L") && name.endsWith(";")) {
            return isStoredClass(name.substring(2, name.length() - 1));
        }
        if (name.length() == 2 && name.charAt(0) == '[') {
            return true;
        }
        if (name.equals(ArrayList.class.getName())) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        String entryName = LogEntry.class.getName();
        // A class with no package gives an empty string here, compared the same way as the
        // candidate's package.
        String entryPkg = entryName.lastIndexOf('.') < 0 ? "" : entryName.substring(0, entryName.lastIndexOf('.'));
        return pkg.equals("java.lang") || pkg.equals(entryPkg);
    }

    /**
     * Rereads the file, then merges entries that share a vid into one entry whose play time is the
     * sum of theirs. For A(vid v, 10), B(v, 5) and C(w, 3), the result holds a copy of A with play
     * time 15 and a copy of C with 3. Results are gathered from a HashMap, so their order doesn't
     * follow the stored list.
     */
    public synchronized List<LogEntry> aggregate() {
        load();
        List<LogEntry> ret = new ArrayList<LogEntry>();
        Map<String, List<LogEntry>> byVid = new HashMap<String, List<LogEntry>>();
        List<LogEntry> vidEntries;
        for (LogEntry logEntry : entries) {
            if (entries.size() == 0) {
                break;
            }
            //Check if vid is present in hash map
            if (byVid.containsKey(logEntry.getVid())) {
                vidEntries = byVid.get(logEntry.getVid());
                if (vidEntries != null) {
                    //Add the playtime to the vid's copy, so the stored entries keep their own
                    vidEntries.add(logEntry);
                    LogEntry first = vidEntries.get(0);
                    // Only the copy at index 0 is changed and returned; the later entries appended
                    // to the group are never read back.
                    first.setPlayTime(first.getPlayTime() + logEntry.getPlayTime());
                }
            } else {
                //add a copy of the logEntry to new list.
                vidEntries = new ArrayList<LogEntry>();
                // A copy is kept so that summing play time leaves the stored entry unchanged; the
                // first occurrence of a vid supplies the merged entry's other fields.
                vidEntries.add(logEntry.copy());
                byVid.put(logEntry.getVid(), vidEntries);
            }
        }
        for (Map.Entry<String, List<LogEntry>> entry : byVid.entrySet()) {
            vidEntries = entry.getValue();
            if (vidEntries != null && vidEntries.size() > 0) {
                ret.add(vidEntries.get(0));
            }
        }
        byVid.clear();
        return ret;
    }
    
    /**
     * Scans only the in-memory list, without rereading the file, and matches tags by exact string
     * equality; null entries are skipped.
     */
    public synchronized boolean containsTag(String tag) {
    	if (tag == null || entries == null) {
			return false;
		} 
    	else {
    		for (LogEntry entry : entries) {
                if (entries.size() == 0) {
                    break;
				}
    			if (entry == null) {
					continue;
				}
    			if (entry.getTag().compareTo(tag) == 0) {
					return true;
				}
    		}
			return false;
		}
    }
    
    /**
     * Same scan as containsTag, matching the vid instead of the tag.
     */
    public synchronized boolean containsKey(String key) {
        if (key == null || entries == null) {
            return false;
        } 
        else {
            for (LogEntry entry : entries) {
                if (entries.size() == 0) {
                    break;
                }
                if (entry == null) {
                    continue;
                }
                if (entry.getVid().compareTo(key) == 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * If an entry with the same type and vid exists, replaceAt puts this one in its slot and
     * saves; otherwise the entry is appended and saved. So adding twice with the same type and vid
     * keeps one slot rather than two.
     */
    public synchronized void addOrReplace(LogEntry logEntry) {
        if (logEntry == null) {
            return;
        }
        if (findByTypeAndKey(logEntry.getType(), logEntry.getVid()) != null) {
            replaceAt(logEntry, logEntry.getVid(), logEntry.getType());
        } else {
            entries.add(logEntry);
            save();
        }
    }
    
	/**
	 * Follows the same find, then replace or append, steps as addOrReplace.
	 */
	public synchronized void addOrReplaceByType(LogEntry logEntry) {
		if (logEntry == null) {
			return;
		}
		// Search and replace if an entry of this type exists else add
		if (findByTypeAndKey(logEntry.getType(), logEntry.getVid()) != null) {
			replaceAt(logEntry, logEntry.getVid(), logEntry.getType());
		} 
		else {
			entries.add(logEntry);
			save();
		}
	}
    
    /**
     * Returns the first entry, in list order, whose tag equals the argument; a null or empty tag
     * returns null without scanning.
     */
    public synchronized LogEntry getByTag(String tag) {
        if (tag == null || tag.isEmpty()) {
            return null;
        }
        if (entries == null) {
            return null;
        }
        for (LogEntry entry : entries) {
            if (entries.size() == 0) {
                break;
            }
            if (entry == null) {
                continue;
            }
            if (entry.getTag().compareTo(tag) == 0) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Looks up by vid the same way; when several entries share a vid, for example one per type,
     * only the first is returned.
     */
    public synchronized LogEntry getByKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (entries == null) {
            return null;
        }
        for (LogEntry entry : entries) {
            if (entries.size() == 0) {
                break;
            }
            if (entry == null) {
                continue;
            }
            if (entry.getVid().compareTo(key) == 0) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Collects, in stored order, each entry whose vid equals any of the keys; the break after a
     * hit adds an entry only once even if the keys repeat its vid. Null or empty keys give null
     * rather than an empty list.
     */
    public synchronized List<LogEntry> getAnyOf(String[] keys) {
        if (keys == null || keys.length < 1) {
            return null;
        }
        if (entries == null) {
            return null;
        }
        List<LogEntry> objects = new ArrayList<LogEntry>();
        for (LogEntry entry : entries) {
            if (entries.size() == 0) {
                break;
            }
            if (entry != null) {
                for (String key : keys) {
                    if(entry.getVid().equals(key)) {
                        objects.add(entry);
                        break;
                    }
                }
            }
        }
        return objects;
    }
    
    /**
     * Returns every entry with the given vid, in stored order, as a new list holding the store's
     * own objects. No match gives an empty list; a null or empty key gives null.
     */
    public synchronized List<LogEntry> getAllByKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (entries == null) {
            return null;
        }
        List<LogEntry> objects = new ArrayList<LogEntry>();
        for (LogEntry entry : entries) {
            if (entries.size() == 0) {
                break;
            }
            if (entry != null) {
                if (entry.getVid().compareTo(key) == 0) {
                    objects.add(entry);
                }
            }
        }
        return objects;
    }

    /**
     * Finds the first entry matching both type and vid; the two add methods use it to choose
     * between replacing and appending.
     */
    public synchronized LogEntry findByTypeAndKey(int type, String key) {
        if (entries == null) {
            return null;
        }
        for (LogEntry entry : entries) {
            if (entries.size() == 0) {
                break;
            }
            if (entry == null) {
                continue;
            }
            if (entry.getType() == type &&
                    entry.getVid().compareTo(key) == 0) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Puts logEntry into the slot of the first entry with the same vid and type, then saves; when
     * nothing matches, the list and the file are left unchanged.
     */
    private void replaceAt(LogEntry logEntry, String key, int type) {
        if (entries == null) {
            return;
        }
        if (logEntry == null) {
            return;
        }
        if (key == null || key.isEmpty()) {
            return;
        }

        //Replace the matching entry in place
        int index = 0;
        for (LogEntry entry : entries) {
            if (entries.size() == 0) {
                break;
            }
            if (entry == null) {
                continue;
            }
            if (entry.getVid().compareTo(key) == 0 && entry.getType() == type) {
                // set doesn't change the list's size, so it can run inside the for-each without a
                // ConcurrentModificationException; the break ends the scan after the first
                // replacement.
                entries.set(index, logEntry);
                save();
                break;
            }
            index++;
        }
    }

    /**
     * Removes every entry with the given vid, then rewrites the file even when none matched.
     */
    public synchronized void removeByKey(String key) {
        if (entries == null || key == null || key.isEmpty()) {
            return;
        }
        for (Iterator<LogEntry> iter = entries.iterator();
             iter.hasNext(); ) {
            LogEntry entry = iter.next();
            if (entry == null) {
                continue;
            }
            if (entry.getVid().compareTo(key) == 0) {
                // Removing through the iterator keeps the loop valid; removing from the list
                // directly would make the next call to next throw ConcurrentModificationException.
                iter.remove();
            }
        }
        //removed all of them. Save
        save();
    }

    /**
     * Removes every entry whose vid equals any of the keys, then rewrites the file.
     */
    public synchronized void removeAnyOf(String[] keys) {
        if (entries == null || keys == null || keys.length < 1) {
            return;
        }
        for (Iterator<LogEntry> iter = entries.iterator();
             iter.hasNext(); ) {
            LogEntry entry = iter.next();
            if (entry == null) {
                continue;
            }
            for (String key : keys) {
                if (entry.getVid().compareTo(key) == 0) {
                    iter.remove();
                    // The break is needed because a second iter.remove for the same entry, when
                    // two keys match it, would throw IllegalStateException.
                    break;
                }
            }
        }
        //removed all of them. Save
        save();
    }
}
