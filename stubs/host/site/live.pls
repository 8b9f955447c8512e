[playlist]
NumberOfEntries=2
File1=http://localhost:8910/live
Title1=Podcast 2504 live
Length1=-1
File2=http://localhost:8910/episodes/1.mp3
Title2=Podcast 2504 (fallback)
Length2=-1
Version=2
