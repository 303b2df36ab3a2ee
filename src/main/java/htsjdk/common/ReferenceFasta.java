/*
 * Collects operations on one FASTA file: statistics, splitting, filtering and renaming contigs,
 * C-to-T and G-to-A conversion, FASTQ and simulated-read output, pileup-driven consensus
 * sequences, and overlap detection and chaining between contigs. Most methods reopen the FASTA at
 * the path given to the constructor, walk records in file order with nextSequence until it returns
 * null, write their results, and close their streams in a finally block. The path is the only
 * state the methods share. mergeOverlappedContigs writes extensions.txt rows of source index,
 * target index and suffix start, with indexes being record positions; chain_extensions reads such
 * a file, so both must use the same unchanged FASTA and run in that order. Exceptions raised
 * inside each try block are caught and printed rather than thrown.
 */
package htsjdk.common;

import htsjdk.samtools.BAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;
import htsjdk.samtools.reference.FastaSequenceFile;
import htsjdk.samtools.reference.FastaSequenceIndex;
import htsjdk.samtools.reference.IndexedFastaSequenceFile;
import htsjdk.samtools.reference.ReferenceSequence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import talrerel.algorithm.CompactSequence;
import talrerel.algorithm.ContigExtender;
import talrerel.algorithm.ContigExtension;
import talrerel.algorithm.Trie;
import talrerel.algorithm.TrieNode;

public class ReferenceFasta {
	/**
	 * Path of the FASTA; each method opens its own reader on it, so calls do not depend on one
	 * another's reading position.
	 */
	private String fastaFile=null;
	
	private List<CompactSequence> compactSequences=null;
	
	
	/**
	 * Only stores the path; no file is opened or checked until a method runs.
	 */
	public ReferenceFasta(String fastaFile){
		this.fastaFile=fastaFile;
	}
	
	
	/**
	 * Contig names are matched against lowercased keys from chrPrefixFile, one per line, read
	 * until the first empty line. Contigs that match no key are counted under "default". Writes a
	 * <base>_lens.txt file beside the FASTA with each name and length, then prints totals, N50,
	 * N70 and one row per key.
	 */
	public void showInfo(String chrPrefixFile,boolean containsCheck){
		
		List<Integer> chrlens = new ArrayList<Integer>();
		File fasta_file=new File(this.fastaFile);
		// The true flag makes htsjdk cut each record name at the first whitespace, so only the
		// first word of a header is matched and written.
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		// Strips the last extension, e.g. "ref.fa" gives "ref" and "ref.fa.gz" gives "ref.fa"; a
		// name with no dot makes substring throw here, before the try block, so the exception
		// reaches the caller.
		String lens_file=fasta_file.getName().substring(0,fasta_file.getName().lastIndexOf('.'));
		FileWriter lensWriter=null;
		// per chromosome: contigs, length, N count, lowercase bases, min cM, max cM, contigs with a cM
		TreeMap<String,double[]> chromsStat=new TreeMap<String,double[]>();
		// Read list of chromosomes
        BufferedReader reader=null;
        int chromsNums=0;
		long totalLength=0;
		try{
			lensWriter=new FileWriter(new File(fasta_file.getParent(),lens_file+"_lens.txt"));
			if(chrPrefixFile !=null && !chrPrefixFile.isEmpty()){
				reader=new BufferedReader(new FileReader(chrPrefixFile));
				String currChromName=reader.readLine();
				while(currChromName!=null && !currChromName.isEmpty()){
					// Duplicate lines collapse into one key because the map is keyed by the
					// trimmed, lowercased name.
					chromsStat.put(currChromName.trim().toLowerCase(),new double[7]);
					currChromName=reader.readLine();
				}
			}
			// "default" sits in the map like any other key, so a contig whose name equals or, with
			// containsCheck, contains "default" is counted there through the match loop.
			chromsStat.put("default",new double[7]);
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				chromsNums++;
				int contigLength = sequence.length();
				lensWriter.write(String.format("%s\t%d\n", sequence.getName(),contigLength));
				
				chrlens.add(contigLength);
				
				totalLength=totalLength+contigLength;
				
				boolean isMatch=false;
				// Keys are tried in reverse lexicographic order, so a longer key that extends a
				// shorter one is tried first: with containsCheck, "chr10_ctg5" is checked against
				// "chr10" before "chr1" and is counted under chr10.
				for(Map.Entry<String,double[]> subStr : chromsStat.descendingMap().entrySet()){
					if(sequence.getName().toLowerCase().equals(subStr.getKey()) ||
							(containsCheck &&  sequence.getName().toLowerCase().indexOf(subStr.getKey())>=0 )){
						isMatch=true;
						double[] stat=subStr.getValue();
						stat[0]++;
						stat[1]+=sequence.length();
						// The bases are decoded as UTF-8; FASTA bases are ASCII, so each byte
						// becomes one character.
						String seqStr=new String(sequence.getBases(),"UTF-8");
						for(int i=0;i<seqStr.length();i++){
							char c = seqStr.charAt(i);
							// N and n count only as N; other lowercase letters count toward the
							// lowercase total, so the two counts never overlap.
							if(c=='N' || c=='n')
								stat[2]++;
							else{
								if(Character.isLowerCase(c))
									stat[3]++;
							}
						}
						
						// the cM value is the number written just before "cM" in the contig name
						int indexCm= sequence.getName().indexOf("cM");
						
						// Walks back from the character before "cM" over digits and dots. For
						// "ctg7_12.5cM" it stops at the underscore and parses "12.5". A run such
						// as "1.2.3" makes parseDouble throw, which ends the whole report in the
						// catch block.
						if (indexCm > 0 && Character.isDigit(sequence.getName().charAt(indexCm-1))){
							int jj=indexCm-1;
							char cr= sequence.getName().charAt(jj);
							while ((Character.isDigit(cr) || cr=='.') && jj>0){
								jj--;
								cr= sequence.getName().charAt(jj);
							}
							double cm =Double.parseDouble(sequence.getName().substring(jj+1, indexCm));
							// The post-increment seeds the minimum from the first cM seen, since
							// the array starts at zero. For values 5, 3 and 8 the minimum goes 5
							// then 3, and the maximum ends at 8.
							if (stat[6]++ == 0 || cm < stat[4]){
								stat[4] = cm;
							}
							if (cm > stat[5]){
								stat[5] = cm;
							}
						}
						
						chromsStat.put(subStr.getKey(), stat);
									
						// Stops at the first matching key, so each contig is counted under exactly
						// one key.
						break;
					}
				}
				
				// Unmatched contigs get length and base counts but no cM parsing, so the default
				// row always shows 0 for both cM columns.
				if(!isMatch){
					double[] stat=chromsStat.get("default");
					stat[0]++;
					stat[1]+=sequence.length();
					String seqStr=new String(sequence.getBases(),"UTF-8");
					for(int i=0;i<seqStr.length();i++){
						char c = seqStr.charAt(i);
						if(c=='N' || c=='n')
							stat[2]++;
						else{
							if(Character.isLowerCase(c))
								stat[3]++;
						}
					}
					chromsStat.put("default", stat);
					
				}
				sequence=sequenceFile.nextSequence();
				
			}	
			
			// Sorted ascending so the N50 and N70 loops can walk from the longest contig down.
			Collections.sort(chrlens);
			
			int n50lens= 0;
			int nlens= 0;
			
			// Cast truncates, e.g. a total of 101 bp gives a threshold of 50.
			long per50 =(long) (totalLength*0.5);
			long per70 =(long) (totalLength*0.7);
			
			
			long index50 =0;
			// Adds lengths from longest to shortest until the running sum reaches the threshold.
			// For lengths 10, 20, 30 and 40 (total 100), 40 then 30 reach 70, which is at least
			// 50, so N50 is 30. For N70 the same 70 meets the threshold 70, so N70 is also 30.
			for (int i = chrlens.size()-1; i >=0; i--) {
				index50 = index50 + chrlens.get(i);
				if (index50 >= per50)
				{
					n50lens = chrlens.get(i);		
					break;
				}
			}
			
			long index70 =0;
			for (int i = chrlens.size()-1; i >=0; i--) {
				index70 = index70 + chrlens.get(i);
				if (index70 >= per70)
				{
					nlens = chrlens.get(i);
					break;
				}
			}

			// Max and min come from the ends of the sorted list; a FASTA with no records makes
			// get(-1) throw, which is reported by the catch block.
			System.out.println(String.format("Total Contigs:%d, Total Length(bp):%d, Max contig Length(bp):%d, Min contig Length(bp):%d, N50:%d, N70:%d",
					chromsNums,totalLength,chrlens.get(chrlens.size()-1),chrlens.get(0),n50lens,nlens));
			System.out.println("Chromosome \t Number of Contigs \t Total Length (bp) \t N count \t Number of Lowercase bases "
					+ " \t Minimum cM" + " \t Maximum cM " );
			
			
			// TreeMap iterates keys in ascending order, so "default" is printed in alphabetical
			// position among the chromosome keys.
			for(String key : chromsStat.keySet()){
				double[] stat=chromsStat.get(key);
				System.out.println(String.format("%s \t %.1f \t %.1f \t %.1f \t %.1f \t %.2f \t %.2f",key,
							stat[0],stat[1],stat[2],stat[3],stat[4],stat[5]));
				
			}
			
		}
		catch (Exception ex) {
			System.out.println("Error:"+ex.getMessage());
		} finally{
			try{
				lensWriter.close();
				sequenceFile.close();
				if(reader!=null)
					reader.close();
			}
			catch(IOException ex){
				
			}
		}
	
	}
	
	/**
	 * Simulates paired reads from one contig, found by exact name in a linear scan. Fragment
	 * lengths follow a normal distribution around meanLength. R1 comes from the start of each
	 * fragment, and R2 is Helper.getRC of its end.
	 */
	public void generateArtificialReads(String contigName,int meanLength,int coverage,int readsLength,String saveFolder){
		File fastaFile=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fastaFile,true);
		ReferenceSequence sequence=sequenceFile.nextSequence();
		String seqStr=null;
		while(sequence!=null){
			if(sequence.getName().equals(contigName)){
				seqStr=sequence.getBaseString();
				break;
			}
			sequence=sequenceFile.nextSequence();
		}
		sequenceFile.close();
		
		if(seqStr==null)
		{
			System.out.println("Contig name was not found:"+contigName);
			return;
		}
		FastQWriter writerR1=null,writerR2=null;
		// A coverage of 0 is treated as 1, so at least one pass of fragments is requested.
		if(coverage==0)
			coverage=1;
		// Multiplies in long so large contigs do not overflow int. For a 1,000,000 bp contig at
		// coverage 30 with mean 500, this gives 60,000 fragments.
		int totalReads=(int)((long)seqStr.length()*coverage/meanLength);
		// Integer division: a mean of 500 gives a standard deviation of 50, and a mean under 10
		// gives 0, which makes every fragment exactly meanLength.
		int sd=meanLength/10;
		try{
			
		writerR1=new FastQWriter(saveFolder+"/"+contigName+"_R1.fastq.gz",false);
		writerR2=new FastQWriter(saveFolder+"/"+contigName+"_R2.fastq.gz",false);
		Random rnd=new Random();
		Random randNormal=new Random();
		boolean rcPair=false;
		for(int i=0;i<totalReads;i++){
			// The start is drawn from [0, contig length minus meanLength), so the contig must be
			// longer than meanLength; otherwise nextInt rejects the bound and the catch block
			// prints the message.
			int s=rnd.nextInt(seqStr.length()-meanLength);
			int len=(int) (randNormal.nextGaussian()*sd+meanLength);
			// The floor guarantees both mates of readsLength fit inside the fragment.
			if(len<readsLength)
				len=readsLength;
			// Shifts a fragment that would overrun the contig back so it ends at the last base,
			// e.g. contig 1000, s=900, len=150 gives s=850.
			if(len>seqStr.length()-s)
				s=seqStr.length()-len;
			String subString=seqStr.substring(s,s+len).toUpperCase();
			// Alternate fragments are passed through Helper.getRC before the reads are cut, so R1
			// comes from opposite strands on successive pairs.
			if(rcPair){
				subString=Helper.getRC(subString);
			} 
			rcPair=!rcPair;
			FastQ readR1=new FastQ();
			// Both mates share the number i+1 and differ only in the /1 and /2 suffix, which keeps
			// the two files paired line for line.
			readR1.id=String.format("SIMREAD%d/1",i+1);
			readR1.seq=subString.substring(0,readsLength);
			readR1.quality=Helper.fixLength("", '~', readsLength);
			
			FastQ readR2=new FastQ();
			readR2.id=String.format("SIMREAD%d/2",i+1);
			// R2 is taken from the last readsLength bases of the fragment and passed through
			// Helper.getRC.
			readR2.seq=Helper.getRC(subString.substring(len-readsLength,len));
			readR2.quality=Helper.fixLength("", '~', readsLength);
			writerR1.write(readR1);
			writerR2.write(readR2);
		}
		System.out.println(totalReads+" fragments has been generated.");
		}
		catch(Exception ex){
			System.out.println(ex.getMessage());
		}
		finally{
			writerR1.close();
			writerR2.close();
		}
	}
	
	/**
	 * Writes <base>_CT.fa, with every C turned to T, and <base>_GA.fa, with every G turned to A,
	 * beside the input. Case is kept and each sequence goes on a single line.
	 */
	public void methylate(){
		FileWriter ctFile=null,gaFile=null;
		File fastaFile=new File(this.fastaFile);
		// False keeps the full header line as the record name, unlike the other methods, so the
		// converted files carry the original headers unchanged.
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fastaFile,false);
		try{
			ctFile=new FileWriter(new File(fastaFile.getParent(),fastaFile.getName().substring(0,fastaFile.getName().lastIndexOf('.'))+"_CT.fa"));
			gaFile=new FileWriter(new File(fastaFile.getParent(),fastaFile.getName().substring(0,fastaFile.getName().lastIndexOf('.'))+"_GA.fa"));
			
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				String name=sequence.getName();
				String sequenceStr=new String(sequence.getBases(),"UTF-8");
				ctFile.write(String.format(">%s\n",name));
				gaFile.write(String.format(">%s\n",name));
				// For "ACGcg" the CT copy is "ATGtg" and the GA copy is "ACAca".
				String seqCT=sequenceStr.replace('C', 'T').replace('c', 't');
				String seqGA=sequenceStr.replace('G', 'A').replace('g', 'a');
				ctFile.write(seqCT+"\n");
				gaFile.write(seqGA+"\n");
				sequence=sequenceFile.nextSequence();
			}
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally{
			sequenceFile.close();
			try{
				if(ctFile!=null) ctFile.close();
				if(gaFile!=null) gaFile.close();
			}
			catch(IOException ex){
				
			}
		}
	}
	
	/**
	 * Skips contigs whose lowercased name contains any entry of excludeContigsFile. Cuts every
	 * other contig into chunkSize pieces and writes each piece as a FASTQ record with an all-'Y'
	 * quality string.
	 */
	public void createFastqFromUnspeicfiedContigs(String excludeContigsFile,String saveFileName,int chunkSize,int minChunkSize)
	{
		List<String> excludedNames=new ArrayList<String>();
		 // Read excluded names
        BufferedReader reader=null;
        FastQWriter fastqWriter=new FastQWriter(saveFileName, true);
        File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		long counts=0;
        try{
        	reader=new BufferedReader(new FileReader(excludeContigsFile));
        	String currName=reader.readLine();
			while(currName!=null && !currName.isEmpty()){
				excludedNames.add(currName.trim().toLowerCase());
				currName=reader.readLine();
			}
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				String name=sequence.getName();
				boolean isExcluded=false;
				for(String excluded : excludedNames){
					// A plain substring test: an entry "un" excludes "chrUn_12" and also any other
					// name containing "un".
					if(name.toLowerCase().indexOf(excluded)>=0)
					{
						isExcluded=true;
						break;
					}
				}
				if(isExcluded==false)
				{
					String subString=new String(sequence.getBases(),"UTF-8");
					int contigLength= sequence.length();
					
					// For a 2500 bp contig with chunkSize 1000 and minChunkSize 300, the pieces
					// are 0-1000, 1000-2000 and 2000-2500; the last is written because 500 is at
					// least 300. A 200 bp tail would be dropped. For a 2000 bp contig, the third
					// pass takes an empty substring, which fails the minimum whenever minChunkSize
					// is positive.
					for(int chunk=0;;chunk++){
						
						FastQ fastQ=new FastQ();
						// Ids are name_k with k counting from 1, the form that updateContigNames
						// strips back to the contig name at the last underscore.
						fastQ.id=name+"_"+(chunk+1);
						String chunkSeq=null;
						
						if( (chunk+1)*chunkSize >contigLength  )
							chunkSeq =subString.substring(chunk*chunkSize);
						else
							chunkSeq=subString.substring(chunk*chunkSize,(chunk+1)*chunkSize);
						int chunkLength=chunkSeq.length();
						
						if(chunkLength<minChunkSize)
							break;
						fastQ.seq=chunkSeq.toUpperCase();
						StringBuffer qualBuffer=new StringBuffer();
						for(int i=0;i<chunkLength;i++)
							qualBuffer.append('Y');
						fastQ.quality=qualBuffer.toString();
						fastqWriter.write(fastQ);
						counts++;
						// A piece shorter than chunkSize can only be the tail, so the contig is
						// finished.
						if(chunkSeq.length()<chunkSize)
							break;
					}
					
				}
				sequence=sequenceFile.nextSequence();
			}
			System.out.println("Total Reads written to fastq file:"+counts);
        }
        catch(Exception ex){
        	System.out.println(ex.getMessage());
        }
        finally{
        	fastqWriter.close();
        	try{
        		reader.close();
        		sequenceFile.close();
        	}
        	catch(IOException ex){
        		
        	}
        }
	}
	
	/**
	 * Contigs of 20 bp or less are skipped. Others are split at runs of eight uppercase N, and
	 * each piece is written with an all-'Y' quality, keeping the original case.
	 */
	public void createFastqFromContigs(String saveFileName)
	{
		
        FastQWriter fastqWriter=new FastQWriter(saveFileName, false);
        File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		long counts=0;
        try{
        	
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				String name=sequence.getName();
				
				String subString=new String(sequence.getBases(),"UTF-8");
				if(sequence.length() > 20)
				{	String[] sp=subString.split("N{8}");
					if (sp.length>=2){
					// One FastQ object is reused for every piece; this works only because each
					// piece is written before the fields are overwritten.
					FastQ fastQ=new FastQ();
					for(int k=0;k<sp.length;k++){
						fastQ.id=name+"_"+(k+1);
						fastQ.seq=sp[k];
						StringBuffer qualBuffer=new StringBuffer();
						for(int i=0;i<sp[k].length();i++)
							qualBuffer.append('Y');
						fastQ.quality=qualBuffer.toString();
						fastqWriter.write(fastQ);
						counts++;
					}
					}
					else{
					// With no split point the contig keeps its own name with no numeric suffix.
					FastQ fastQ=new FastQ();
					fastQ.id=name;
					fastQ.seq=sp[0];
					StringBuffer qualBuffer=new StringBuffer();
					for(int i=0;i<sp[0].length();i++)
						qualBuffer.append('Y');
					fastQ.quality=qualBuffer.toString();
					fastqWriter.write(fastQ);
					counts++;
					}
				}
				sequence=sequenceFile.nextSequence();
				
			}
			System.out.println("Total Reads written to fastq file:"+counts);
        }
        catch(Exception ex){
        	System.out.println(ex.getMessage());
        }
        finally{
        	fastqWriter.close();
        	sequenceFile.close();
        }
	}
	
	/**
	 * Writes each contig to its own <name>.fa in the FASTA's folder, with no newline after the
	 * sequence. A repeated name overwrites the earlier file, because FileWriter truncates.
	 */
	public void splitWrite(){
		FileWriter contigFile=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		int currChrNum=0;
		
		try{
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				String name=sequence.getName();
				contigFile=new FileWriter(new File(fasta_file.getParent(),name+".fa"));
				contigFile.write(String.format(">%s\n",name));
				String sequenceStr=new String(sequence.getBases(),"UTF-8");
				contigFile.write(sequenceStr);
				contigFile.close();
				sequence=sequenceFile.nextSequence();
			}
			System.out.println("Total number of contigs that their name was removed :"+currChrNum);
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			sequenceFile.close();
		}
	}
	
	/**
	 * For every contig, passes the whole range, from 1 to the contig length, together with its
	 * reference bases to PileupProcessor.getMLESampleSequenceUsingIndex. The returned string is
	 * written under the contig's name.
	 */
	public void createMLEReferenceUsingPileupIndex(String pileupFile,String pileupIndexFile,String outFileName,int minDepth,int maxDepth,int baseQuality,int minRequiredCount){
		FileWriter outWriter=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		PileupProcessor pileupProcessor=new PileupProcessor();
		
		try{
			
			outWriter=new FileWriter(new File(outFileName));
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				String name=sequence.getName();
				String consensusSeq=pileupProcessor.getMLESampleSequenceUsingIndex(pileupFile,pileupIndexFile,minDepth,maxDepth,baseQuality,
						name,1,sequence.length(),minRequiredCount,sequence.getBaseString());
				outWriter.write(String.format(">%s\n", name));
				outWriter.write(consensusSeq+"\n");
				sequence=sequenceFile.nextSequence();
			}
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			sequenceFile.close();
			try{
				outWriter.close();
			}
			catch(IOException ex){
				
			}
		}
	}
	
	/**
	 * Streams the pileup alongside the FASTA. Reference bases are copied between pileup positions,
	 * and the base and any insertion chosen from the first sample's triplet are substituted at
	 * each pileup position. Pileup records must follow the FASTA's contig order with positions
	 * ascending. The pileup is only advanced while its contig equals the current one, so a pileup
	 * contig that is absent or out of order stalls it, and every later contig is copied unchanged.
	 */
	public void createMLEReferenceNoPileupIndex(String pileupFile,String outFileName,int minRequiredCount){
		FileWriter outWriter=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile fasta=new FastaSequenceFile(fasta_file,true);
		PileupReader pileupReader=null;
		ReferenceSequence refSequence=null;
		long totalReferenceSize=0;
		long totalNewReferenceSize=0;
		try{
			// The file name picks the reader; a name ending in neither "pileup" nor "pileup.gz"
			// leaves pileupReader null, so getNext fails and the catch block prints the message.
			if(pileupFile.toLowerCase().endsWith("pileup"))
			{
				pileupReader=new PileupReader(pileupFile, 1, false);
			}
			else if(pileupFile.toLowerCase().endsWith("pileup.gz"))
			{
				pileupReader=new PileupReader(pileupFile, 1, (byte)1, false);
			}
			Pileup pileup=pileupReader.getNext();
			
			outWriter=new FileWriter(new File(outFileName));
			refSequence=fasta.nextSequence();
			while(refSequence!=null){
				StringBuffer newReferenceSeq=new StringBuffer();
				String name=refSequence.getName();
				String refSeqStr=refSequence.getBaseString();
				int newPos=0;
				totalReferenceSize+=refSeqStr.length();
				while(pileup!=null && pileup.chr_id.equals(name)){
					// Positions are 1-based: with newPos 10 and a pileup at 14, reference
					// positions 11 to 13 (charAt 10 to 12) are copied before position 14 is
					// decided.
					for(int pos=newPos+1;pos<pileup.pos;pos++){
						newReferenceSeq.append(refSeqStr.charAt(pos-1));
					}
					// Only the first sample's triplet decides the base, even if the pileup holds
					// several samples.
					PileupTriplet pt=pileup.triplets.get(0);
					pt.countAll(false);
					byte ref=pt.getBaseOrDeletion(minRequiredCount);
					// -1 falls back to the reference base; -1 and -2 append nothing
					if(ref==-1 )
						ref=pileup.ref_nt;
					if(ref!=-2 && ref!=-1)
						newReferenceSeq.append(Helper.Base_String(ref));
					if(pt.insertmap.size()>0)
					{
						// A result of "+" means no insertion is appended.
						String ins=pt.getBestInsertion(minRequiredCount);
						if(ins.equals("+")==false)
							newReferenceSeq.append(ins);
					}
					// Remembering the last handled position lets the gap fill for the next pileup
					// record, and the tail copy after the loop, resume right after it.
					newPos=pileup.pos;
					pileup=pileupReader.getNext();
				} 
				// Copies the reference from after the last pileup position to the end of the
				// contig; with no pileup for the contig, this copies the whole sequence.
				for(int pos=newPos+1;pos<=refSequence.length();pos++){
					newReferenceSeq.append(refSeqStr.charAt(pos-1));
				}
				outWriter.write(String.format(">%s\n", name));
				outWriter.write(newReferenceSeq.toString()+"\n");
				// The new length can differ from the template length by deletions and insertions;
				// both totals are printed for comparison.
				totalNewReferenceSize+=newReferenceSeq.length();
				refSequence=fasta.nextSequence();
			}
			System.out.println("Total Length of Template Reference: "+totalReferenceSize);
			System.out.println("Total Length of New Reference: "+totalNewReferenceSize);
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			fasta.close();
			try{
				pileupReader.close();
				outWriter.close();
			}
			catch(IOException ex){
				
			}
		}
	}
	
	/**
	 * Uses the .fai index through IndexedFastaSequenceFile to fetch one contig by name without
	 * scanning the file, and writes it as <contigName>.fa in saveFolder.
	 */
	public void getContig(String indexFile,String saveFolder, String contigName)
	{
		FileWriter writer=null;
		IndexedFastaSequenceFile indexFasta=null;
		try
		{
			FastaSequenceIndex index=new FastaSequenceIndex(new File(indexFile));
			indexFasta=new IndexedFastaSequenceFile(new File(fastaFile), index);
			ReferenceSequence referenceSequence=indexFasta.getSequence(contigName);
			writer=new FileWriter(new File(saveFolder,contigName+".fa"));
			writer.write(String.format(">%s\n", contigName));
			writer.write(new String(referenceSequence.getBases(),"UTF-8"));
			
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				if(indexFasta!=null) indexFasta.close();
				if(writer!=null) writer.close();
			}catch(IOException ex){
				
			}
		}
	}
	
	/**
	 * Cuts every contig into windowSize windows, each written as a record named name_i with i from
	 * 0, into <base>_splitted.fa. windowSize must be positive; at 0 the first branch always holds
	 * and the loop keeps writing empty windows.
	 */
	public void splitWrite(int windowSize){
		FileWriter splittedFile=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		
		try{
			splittedFile=new FileWriter(new File(fasta_file.getParent(),fasta_file.getName().substring(0,fasta_file.getName().lastIndexOf('.'))+"_splitted.fa"));
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				String name=sequence.getName();
				
				String sequenceStr=new String(sequence.getBases(),"UTF-8");
				int seqLen=sequenceStr.length();
				int i=0;
				
				while(true){
					splittedFile.write(String.format(">%s_%d\n", name,i));
					
					// For 250 bp with windows of 100, the windows are _0 (0-100), _1 (100-200) and
					// _2 (200-250). At exactly 200 bp, the second window takes the else branch, so
					// no empty trailing window is written; an empty contig still gets one empty
					// record.
					if((i+1)*windowSize<seqLen)
					{
						String subStr=sequenceStr.substring(i*windowSize,(i+1)*windowSize);
						splittedFile.write(subStr+"\n");
					}
					else{
						String subStr=sequenceStr.substring(i*windowSize);
						splittedFile.write(subStr+"\n");
						break;
					}
					i=i+1;
				}
				
				
				sequence=sequenceFile.nextSequence();
			}
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			sequenceFile.close();
			try{
				if(splittedFile!=null) splittedFile.close();
			}
			catch(IOException ex){
				
			}
		}
	}
	
	/**
	 * Lowercased names are tested for containing any entry of excludedStrFile. containCheck true
	 * keeps contigs that match no entry, and false keeps only contigs that match one. The count
	 * printed is the number of contigs not written.
	 */
	public void filterContigs(String excludedStrFile,String outputFilePath,boolean containCheck){
		List<String> excludedNames=new ArrayList<String>();
		BufferedReader strBuffer=null;
		FileWriter newReference=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		int currChrNum=0;
		
		try{
			
			newReference=new FileWriter(outputFilePath);
			strBuffer=new BufferedReader(new FileReader(excludedStrFile));
			
			String line=strBuffer.readLine();
			while(line!=null && !line.isEmpty()){
				excludedNames.add(line.trim().toLowerCase());
				line=strBuffer.readLine();
			}
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				String name=sequence.getName();
				boolean containt=false;
				for(String str: excludedNames){
					if(name.toLowerCase().indexOf(str)>=0)
					{
						containt=true;
						break;
					}
				}
				
				// The condition holds exactly when containt differs from containCheck.
				if((containt==false && containCheck==true) ||  (containt==true && containCheck==false))
				{
					newReference.write(String.format(">%s\n", name));
					String sequenceStr=new String(sequence.getBases(),"UTF-8");
					newReference.write(sequenceStr+"\n");
				}
				else{
					currChrNum++;
				}
				sequence=sequenceFile.nextSequence();
			}
			System.out.println("Total number of contigs that their name was removed :"+currChrNum);
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				newReference.close();
				strBuffer.close();
				sequenceFile.close();
			}
			catch(IOException ex){
				
			}
		}
		
	}
	
	/**
	 * Keeps contigs of at least minSize bp. When contigNewName is given, they are renamed from a
	 * counter of contigs written so far, so the numbers have no gaps: lengths 50, 200 and 300 with
	 * minSize 100 and name "ctg" give ctg_1 and ctg_2.
	 */
	public void filterShortContigs(int minSize,String outputFilePath,String contigNewName){
		FileWriter newReference=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		int contigNum=0;
		try{
			
			newReference=new FileWriter(outputFilePath);
			
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				String name=sequence.getName();
				if(contigNewName!=null){
					name=String.format("%s_%d", contigNewName,contigNum+1);
				}
				if(sequence.length()>=minSize){
					newReference.write(String.format(">%s\n", name));
					newReference.write(sequence.getBaseString()+"\n");
					contigNum++;
				}
				sequence=sequenceFile.nextSequence();
			}
			System.out.println("Total number of contigs written :"+contigNum);
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				newReference.close();
				
				sequenceFile.close();
			}
			catch(IOException ex){
				
			}
		}
		
	}
	
/**
 * Collects contigs that belong to chromName by name, plus contigs listed for that chromosome in
 * the sex-specific table. They are sorted with Contig's ordering and written as rows of name, 0
 * and length after a header line. When isBed is set, a cM column is added.
 */
public void makeTargetBedFile(String chromName,String outputFilePath,String sexspecificFile,boolean isBed){
		
		Map<String,Double> sexSpecificContigs=new HashMap<String,Double>();
		List<Contig> contigs=new ArrayList<Contig>();
		BufferedReader strBuffer=null;
		FileWriter bedFile=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		int contigNum=0;
		long totalLength=0;
		try{
			
			bedFile=new FileWriter(outputFilePath);
			if(isBed)
				bedFile.write("Contig\tStart\tEnd\tcM\n");
			else
				bedFile.write("Contig\tStart\tEnd\n");
			if(sexspecificFile!=null && sexspecificFile.isEmpty()==false){
				strBuffer=new BufferedReader(new FileReader(sexspecificFile));
				// first line is a header
				String line=strBuffer.readLine();
				line=strBuffer.readLine();
				while(line!=null && !line.isEmpty()){
					// Each table row needs at least three tab-separated columns (contig,
					// chromosome, cM); a shorter row or a non-numeric cM throws and ends the run
					// in the catch block.
					String[] colToks=line.split("\t");
					String specContig=colToks[0];
					String chrStr=colToks[1].toLowerCase();
					double cm=Double.parseDouble(colToks[2]);
					// The chromosome column is compared case-insensitively, but the contig name is
					// stored as written and later matched exactly against FASTA names.
					if(chrStr.equals(chromName.toLowerCase()))
						sexSpecificContigs.put(specContig,cm);
					line=strBuffer.readLine();
				}
			}
			
			// the chromosome name, not part of a longer number (chr1 is not chr10)
			Pattern chromPattern=Pattern.compile("(?<![0-9])"+Pattern.quote(chromName.toLowerCase())+"(?![0-9])");
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				
				String name=sequence.getName();
				
				
				boolean isBelong=false;
				// find searches anywhere in the name: for "chr1", "scaffold_chr1_a" and "xchr1"
				// match, while "chr12" does not.
				if(chromPattern.matcher(name.toLowerCase()).find()){
					isBelong=true;
					
				}
				
				Double cm=sexSpecificContigs.get(name);
				if(isBelong || cm!=null){
					contigNum++;
					totalLength+=sequence.length();
					Contig contig=new Contig();
					contig.chromName=chromName;
					contig.contigName=name;
					contig.length=sequence.length();
					// Contigs found only by name get cM 0.0.
					contig.cM=cm!=null?cm:0.0;
					contigs.add(contig);
				}
				
				
				sequence=sequenceFile.nextSequence();
			}
			Collections.sort(contigs);
			
			for(Contig c : contigs){
				if(isBed)
				{
					bedFile.write(String.format("%s\t%d\t%d\t%f\n", c.contigName, 0,c.length,c.cM));
				}
				else
					bedFile.write(String.format("%s\t%d\t%d\n", c.contigName, 0,c.length));
			}
			
			System.out.println("Total number of target contigs  :"+contigNum+" Total length of all target region:"+totalLength);
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				bedFile.close();
				
				sequenceFile.close();
				if(strBuffer!=null)
					strBuffer.close();
			}
			catch(IOException ex){
				
			}
		}
		
	}
	//addNametoHeader
	public void updateContigName(String contigNewName,String outputFilePath){
		
		
		// Writes every record under contigNewName followed by a 0-based counter, with no
		// separator: "ctg" gives ctg0, ctg1, and so on.
		FileWriter newReference=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		
		try{
			int i=0;
			newReference=new FileWriter(outputFilePath);
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				newReference.write(String.format(">%s%d\n", contigNewName,(i++)));
				String sequenceStr=new String(sequence.getBases(),"UTF-8");
				newReference.write(sequenceStr+"\n");
				
				
				sequence=sequenceFile.nextSequence();
			}
			
			
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				newReference.close();
				
				sequenceFile.close();
			}
			catch(IOException ex){
				
			}
		}
		
	}
	
	/**
	 * Renames contigs from alignments of their reads. Each BAM read name is cut at its last
	 * underscore to recover a contig id, and alignments per chromosome prefix are tallied for each
	 * id. Each FASTA contig with a tally then gets "_<prefix>" appended, using the prefix at the
	 * index Helper.getMaximumIndex returns; other contigs are copied unchanged.
	 */
	public void updateContigNames(String bamFile,String chrPrefixFile,String outputFilePath){
		List<String> chrPrefixes=new ArrayList<String>();
		SamReaderFactory readerFactory = SamReaderFactory.makeDefault();
		SamReader samFileReader=readerFactory.enable(SamReaderFactory.Option.INCLUDE_SOURCE_IN_RECORDS).validationStringency(ValidationStringency.LENIENT).open(new File(bamFile));
		BufferedReader chrBuffer=null;
		FileWriter newReference=null;
		File fasta_file=new File(this.fastaFile);
		FastaSequenceFile sequenceFile=new FastaSequenceFile(fasta_file,true);
		int currChrNum=0;
		
		try{
			
			newReference=new FileWriter(outputFilePath);
			chrBuffer=new BufferedReader(new FileReader(chrPrefixFile));
			String currChromName=chrBuffer.readLine();
			while(currChromName!=null && !currChromName.isEmpty()){
				chrPrefixes.add(currChromName.trim().toLowerCase());
				currChromName=chrBuffer.readLine();
			}
			// per read name: mapped count for each chromosome prefix
			Map<String,int[]> mappedNums=new HashMap<String,int[]>();
			
			Iterator iterator=samFileReader.iterator();
			// The memory figure is the difference between two freeMemory readings, which garbage
			// collection in between can distort or even make negative.
			long initMemory=Runtime.getRuntime().freeMemory();
			while(iterator.hasNext())
			{
				BAMRecord record=(BAMRecord)iterator.next();
				String readName=record.getReadName();
				
				// A read name with no underscore makes lastIndexOf return -1, so substring throws
				// and the whole run ends in the catch block.
				String readNameId =readName.substring(0,readName.lastIndexOf('_'));
				
				
				String refName=record.getReferenceName().toLowerCase();
				int[] perChrMapNum;
				
				// The first record for an id sets a 1 for every prefix occurring in its reference
				// name, while later records add only to the first matching prefix in list order.
				// With prefixes "chr1" and "chr10", a first hit on "chr10" marks both, and a later
				// one counts only chr1.
				if(mappedNums.containsKey(readNameId)==false){
					perChrMapNum= new int[chrPrefixes.size()];
					for(int i=0;i<chrPrefixes.size();i++){
						int isMatch=refName.indexOf(chrPrefixes.get(i));
						if(isMatch>=0)
						{
							perChrMapNum[i]=1;
							
						}else
							perChrMapNum[i]=0;
					}
					mappedNums.put(readNameId, perChrMapNum);
					
				}
				else {
					perChrMapNum=mappedNums.get(readNameId);
					for(int i=0;i<chrPrefixes.size();i++){
						int isMatch=refName.indexOf(chrPrefixes.get(i));
						if(isMatch>=0)
						{
							perChrMapNum[i]++;
							break;
						}
					}
					
				}
				
				
			}
			
			System.out.println("Map size:"+mappedNums.size());
			long finalMemory=Runtime.getRuntime().freeMemory();
			System.out.println("Memory Consumed (MB) by Map"+(initMemory-finalMemory)/(1024*1024));
			
			ReferenceSequence sequence=sequenceFile.nextSequence();
			while(sequence!=null){
				
				String name=sequence.getName();
				
				// Looks up by the exact record name, cut at whitespace, against the read-name ids.
				int[] mappedChrPrf=mappedNums.get(name);
				if(mappedChrPrf!=null){
					int maxIndex=Helper.getMaximumIndex(mappedChrPrf);
					String updatedName=name+"_"+chrPrefixes.get(maxIndex);
					newReference.write(String.format(">%s\n", updatedName));
					String sequenceStr=new String(sequence.getBases(),"UTF-8");
					newReference.write(sequenceStr+"\n");
					currChrNum++;
				}
				else{
					newReference.write(String.format(">%s\n", sequence.getName()));
					String sequenceStr=new String(sequence.getBases(),"UTF-8");
					newReference.write(sequenceStr+"\n");
				}
				
				sequence=sequenceFile.nextSequence();
			}
			System.out.println("Total number of contigs that their name was updated :"+currChrNum);
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				newReference.close();
				chrBuffer.close();
				sequenceFile.close();
				samFileReader.close();
			}
			catch(IOException ex){
				
			}
		}
		
	}
	
	/**
	 * Finds exact overlaps where a suffix of one contig equals a prefix of another. The first
	 * maxOverlap bases of each contig are indexed in a trie keyed by Helper.getPrefixDigest, and
	 * each contig's suffixes are searched there. Matches are written to extensions.txt in
	 * outputPath as source index, target index and suffix start.
	 */
	public void mergeOverlappedContigs(String excludedStrFile,int minOverlap,int maxOverlap,boolean loadToMemory,boolean autoNameExtension,String outputPath){
		
		Writer outWriter=null;
		FastaSequenceFile fastaRefSequence=null;
		
		
		Trie<Integer> trie=null;
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Map<Integer,String> referenceSequences=new HashMap<Integer,String> ();
		try{
	
		outWriter=new FileWriter(new File(outputPath,"extensions.txt"));
		
		// Digest length is a quarter of maxOverlap, e.g. 200 gives 50.
		int prflen=maxOverlap/4;
		int currIndex=0;
		System.out.println("Building Graph....");
		trie=new Trie<Integer>(new TrieNode<Integer>(Character.valueOf((char)0)));
		fastaRefSequence=new FastaSequenceFile(new File(this.fastaFile),true);
		ReferenceSequence refSequence=fastaRefSequence.nextSequence();
		while(refSequence!=null){
			
			String seqStr=new String(refSequence.getBases());
			
			if(seqStr.length()>maxOverlap){
				
				// Only the first maxOverlap bases can take part in an overlap, so only they are
				// indexed and kept.
				seqStr=seqStr.substring(0,maxOverlap);
			}
			
			// homopolymer prefixes are not indexed
			if(seqStr.matches("[Aa]+|[Tt]+|[Cc]+|[Gg]+")==false){
				trie.insertSeq(Helper.getPrefixDigest(seqStr, prflen),currIndex);
				// not loaded into memory: the prefix, all that the overlap search compares, is kept
				if(!loadToMemory)
					referenceSequences.put(currIndex, seqStr);
				
				
			}
			refSequence=fastaRefSequence.nextSequence();	
			// The index advances for every record, including skipped homopolymer prefixes, so trie
			// values stay equal to record positions in the file.
			currIndex++;
			
		}
    	System.out.println("Graph has been Built.");
    	// With loadToMemory, whole sequences replace the stored prefixes; either way
    	// referenceSequences holds every index the trie can return.
    	if(loadToMemory){
    		System.out.println("Loading contigs into memory....");
    		// reset rewinds the reader to the first record so the same file can be walked again.
    		fastaRefSequence.reset();
    		int currIndex2=0;
    		refSequence=fastaRefSequence.nextSequence();
			while(refSequence!=null){
				String seqStr=new String(refSequence.getBases());
				referenceSequences.put(currIndex2, seqStr);
				refSequence=fastaRefSequence.nextSequence();
				currIndex2++;
			}
			System.out.println("Loaded.");
    	}
		fastaRefSequence.reset();
		int contigNum=0;
		System.out.println(dateFormat.format(new Date()));
		
		refSequence=fastaRefSequence.nextSequence();
		while(refSequence!=null){
			// Fires every 100,000 contigs, including before the first.
			if(contigNum%100000==0)
				System.out.println("One hundred thousand contigs have been processed."+dateFormat.format(new Date()));
			String seqStr=new String(refSequence.getBases());
			if(seqStr.length()>minOverlap){
				// Starting at 1 means a contig's whole sequence is never tested against its own
				// prefix. Self-hits at later offsets are still possible, and chain_extensions
				// ignores them.
				int startPos=1;
				if(seqStr.length()>maxOverlap)
					startPos=seqStr.length()-maxOverlap;
				boolean found=false;
				// look for a suffix of this contig that is a prefix of another contig
				for(int i=startPos;i<seqStr.length()-minOverlap;i++){
					
					
					if(seqStr.substring(i).matches("[Aa]+|[Tt]+|[Cc]+|[Gg]+")==false){
						String currPrf=Helper.getPrefixDigest(seqStr.substring(i), prflen);
						// The trie only narrows the candidates; the string comparison below
						// decides the match.
						List<Integer> allPossibles=trie.searchSeq(currPrf);
						if(allPossibles!=null){
							for(Integer j : allPossibles){
								String str=referenceSequences.get(j);
								// s1 is the candidate's prefix cut to the overlap length. A
								// candidate shorter than the overlap gives a shorter s1, which can
								// never equal s2. Since the overlap never exceeds maxOverlap, a
								// stored prefix is enough.
								String s1=str.substring(0,Math.min(str.length(),seqStr.length()-i));
								String s2=seqStr.substring(i);
								if(s1.equals(s2)){
									found=true;
									outWriter.write(String.format("%d\t%d\t%d\n", contigNum,j,i));
									
								}
							}
							// Stops at the first offset with any hit, so only the longest overlap
							// is reported. All candidates tied at that offset are written.
							if(found)
								break;
						}
					}
					
				}
					
			}
			
			contigNum++;
			refSequence=fastaRefSequence.nextSequence();
		}
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally{
			try{
				outWriter.close();
				
			}
			catch(Exception ex){
				System.out.println(ex.getMessage());
			}
			fastaRefSequence.close();
			
		}
		
	}
	
/**
 * Loads all contigs, then builds a successor and predecessor graph from the extensions file.
 * Isolated contigs are written as they are. For other unvisited contigs, the chain from
 * ContigExtender is written, with each next contig's overlapping prefix dropped and the name built
 * as contig_a_b_c.
 */
public void chain_extensions(String extensionsFilePath,String outputFilePath){
		
		String[] refArr = null;
		BufferedReader extensionsBuffer=null;
		Writer outWriter=null;
		FastaSequenceFile fastaRefSequence=null;
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		List<String> referenceSequences=new ArrayList<String> ();
		long totalReduced=0;
		int step=0;
		try{
		outWriter=new FileWriter(outputFilePath);
		extensionsBuffer=new BufferedReader(new FileReader(extensionsFilePath));
		fastaRefSequence=new FastaSequenceFile(new File(this.fastaFile),true);
		ReferenceSequence refSequence=null;
		System.out.println("Loading contigs into memory....");
		int numContigs=0;
		refSequence=fastaRefSequence.nextSequence();
		while(refSequence!=null){
			numContigs++;
			String seqStr=new String(refSequence.getBases());
			
			referenceSequences.add(seqStr);
			refSequence=fastaRefSequence.nextSequence();
		}
		refArr = referenceSequences.toArray(new String[0]);
		
		// per contig: next contig, overlap index, previous contig
		int[][] graph=new int[numContigs][3];
		boolean[] visitedArr=new boolean[numContigs];
		
		// -1 marks a missing link, since 0 is a valid contig index.
		for(int i=0;i<numContigs;i++){
			visitedArr[i]=false;
			graph[i][0]=-1;
			graph[i][1]=-1;
			graph[i][2]=-1;
		}
		System.out.println("Loaded.");
			
        	
        	String line=extensionsBuffer.readLine();
        	
        	while(line!=null){
        		String[] tokens=line.split("\t");
        		// The first column is used directly as an array index, so the file must come from
        		// the same FASTA; an index out of range throws and ends the run in the catch
        		// block.
        		int chrA=Integer.parseInt(tokens[0]);
        		// Only the first row for each source is kept; mergeOverlappedContigs writes its
        		// longest overlap first, so this keeps one of the longest.
        		if(graph[chrA][0]==-1){
	        		int chrB=Integer.parseInt(tokens[1]);
	        		if(chrA!=chrB)
	        		{
	        			graph[chrA][0]=chrB;
	        			graph[chrA][1]=Integer.parseInt(tokens[2]);
	        			// If several contigs point to the same target, the last one read becomes
	        			// its predecessor.
	        			graph[chrB][2]=chrA;
	        		}
        		}
        		line=extensionsBuffer.readLine();
        	}
        	
			System.out.println("Matrix Loaded.");
        	// The extender gets the same graph and visitedArr objects, so any visited marks it
        	// sets are what this loop checks.
        	ContigExtender extender=new ContigExtender(graph, visitedArr, numContigs);
        	
        	int i=0;
        	fastaRefSequence.reset();
        	refSequence=fastaRefSequence.nextSequence();
			while(refSequence!=null){
				if(!visitedArr[i])
				{
					// A contig with neither successor nor predecessor is written unchanged and
					// marked visited.
					if(graph[i][0]==-1 && graph[i][2]==-1){
						visitedArr[i]=true;
						outWriter.write(">"+refSequence.getName()+"\n");
						outWriter.write(new String(refSequence.getBases())+"\n");
					}else{
					
	        		List<ContigExtension> extensions=extender.getNextChain(i);
	        		if(extensions.size()==0){
	        			outWriter.write(">"+refSequence.getName()+"\n");
	        			outWriter.write(new String(refSequence.getBases())+"\n");
	        		}
	        		else{
	        			
	        			// The chain starts at its first extension's contigA, which can differ from
	        			// the current contig i.
	        			String chrStr=refArr[extensions.get(0).contigA];
	        			StringBuffer outputStr=new StringBuffer(chrStr);
	        			StringBuffer chrName=new StringBuffer("contig_"+extensions.get(0).contigA);
	        			for(ContigExtension ex: extensions){
	        				chrName.append("_"+ex.contigB);
	        				// A length minus index is the overlap length: contig A of 1000 bp
	        				// matched at index 800 overlaps by 200, so B is appended from base 200
	        				// on and 200 bp count as reduced.
	        				totalReduced+=(refArr[ex.contigA].length()-ex.index);
	        				outputStr.append(refArr[ex.contigB].substring(refArr[ex.contigA].length()-ex.index));
	        			}
	        			outWriter.write(">"+chrName.toString()+"\n");
	        			outWriter.write(outputStr.toString()+"\n");
	        		}
					}
				}
				refSequence=fastaRefSequence.nextSequence();
				
				i++;
					
			}
			System.out.println("Total number of bp reduced:"+totalReduced);
			
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage()+" At step"+step);
		}
		finally{
			try{
				outWriter.close();
				extensionsBuffer.close();
			}
			catch(Exception ex){
				System.out.println(ex.getMessage());
			}
			fastaRefSequence.close();
			
		}
		
	}

}
