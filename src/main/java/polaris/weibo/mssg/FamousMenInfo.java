/*
 * Holds a named entry with an id and a list of child entries. Through add_friends, delete_friends
 * and delete_all it keeps number in step with the list size. It persists the list to two files on
 * external storage: a one-byte count file and a file of serialized entries. readData loads saved
 * entries into the list, and writeData rewrites both files from the current list.
 */
package polaris.weibo.mssg;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamousMenInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Id="";
	private int number;
	private String name="";
	/**
	 * Serialized along with each entry, so saved entries carry their own child lists as ArrayList
	 * objects.
	 */
	List<FamousMenInfo> infos=new ArrayList<FamousMenInfo>();
	
	public FamousMenInfo(){
		
	}
	public FamousMenInfo(String sId,String sName){
		this.Id=sId;
		this.name=sName;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void add_friends(FamousMenInfo f) {
		this.infos.add(f);
		this.number++;
	}
	/**
	 * Removes only the first entry whose name matches, comparing null-safely; nothing changes when
	 * no entry matches.
	 */
	public void delete_friends(String name){
		for(int i=0;i<this.number;i++){
			String current=this.infos.get(i).getName();
			if(name==null ? current==null : name.equals(current)){
				this.infos.remove(i);
				this.number--;
				break;
			}
		}
	}
	public void delete_all(){
		// Removes from the front number times, so the list empties only while number equals its
		// size.
		while(this.number>0){
			this.infos.remove(0);
			this.number--;
		}
	}
	
	
	public List<FamousMenInfo> getinfos() {
		return infos;
	}
	public void setinfos(List<FamousMenInfo> infos) {
		this.infos = infos;
	}
	
	public void readData() throws Exception{
		// create empty data files on first use
		try{
		FileInputStream s=new FileInputStream("/sdcard/myNBA/Weibo/number.dat");
		s.close();
		}catch (FileNotFoundException e) {
			FileOutputStream s=new FileOutputStream("/sdcard/myNBA/Weibo/number.dat");
			s.write(0);
			s.close();
			ObjectOutputStream oos=new ObjectOutputStream(new FileOutputStream("/sdcard/myNBA/Weibo/info.dat"));
			oos.writeObject(null);
			oos.close();
		}

		FileInputStream s=new FileInputStream("/sdcard/myNBA/Weibo/number.dat");
		// read returns one byte, 0 to 255, or -1 for an empty file, in which case the loop below
		// runs zero times.
		this.number=s.read();
		ObjectInputStream ois=openInfoStream("/sdcard/myNBA/Weibo/info.dat");
		for(int i=0;i<this.number;i++){
			// Entries are appended to the current list, not put in place of it.
			this.infos.add((FamousMenInfo) ois.readObject());
		}
		ois.close();
		s.close();
	}
	private static ObjectInputStream openInfoStream(String path) throws IOException{
		// Resolves only FamousMenInfo and ArrayList classes; any other class in the stream raises
		// InvalidClassException before an object is built.
		return new ObjectInputStream(new FileInputStream(path)){
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
				String n=desc.getName();
				if(!n.equals(FamousMenInfo.class.getName()) && !n.equals(ArrayList.class.getName())){
					throw new InvalidClassException(n, "unexpected class in info data");
				}
				return super.resolveClass(desc);
			}
		};
	}
	public void writeData() throws Exception{
		FileOutputStream s=new FileOutputStream("/sdcard/myNBA/Weibo/number.dat");
		// write keeps only the low eight bits of number, matching the single byte that readData
		// reads back.
		s.write(this.number);
		ObjectOutputStream oos=new ObjectOutputStream(new FileOutputStream("/sdcard/myNBA/Weibo/info.dat"));
		for(int i=0;i<this.number;i++){
			oos.writeObject(infos.get(i));
		}
		oos.close();
		s.close();
	}
}
